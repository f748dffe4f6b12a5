// Stand-in for the maker's utility library (spike.views.LayoutBuilder), not available outside the
// maker: collects views with the data to show in them and adds them to a parent in order.
package spike.views;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LayoutBuilder<T> {

    /**
     * Puts data into a view; validate says whether a row with this data is shown at all.
     */
    public interface Mapper<D> {
        boolean validate(D data);

        void map(View view, D data);
    }

    private final ViewGroup parent;
    private final Mapper<T> defaultMapper;
    private final List<Row<?>> rows = new ArrayList<>();

    public LayoutBuilder(ViewGroup parent, Mapper<T> defaultMapper) {
        this.parent = parent;
        this.defaultMapper = defaultMapper;
    }

    public LayoutBuilder<T> add(View view, T data) {
        return add(view, data, defaultMapper);
    }

    public <D> LayoutBuilder<T> add(View view, D data, Mapper<D> mapper) {
        rows.add(new Row<>(view, data, mapper));
        return this;
    }

    /**
     * Maps each valid row and appends its view to the parent after the views already there. The
     * rows are then forgotten, so the builder can collect the next block.
     */
    public void build() {
        for (Row<?> row : rows) row.addTo(parent);
        rows.clear();
    }

    private static final class Row<D> {
        final View view;
        final D data;
        final Mapper<D> mapper;

        Row(View view, D data, Mapper<D> mapper) {
            this.view = view;
            this.data = data;
            this.mapper = mapper;
        }

        void addTo(ViewGroup parent) {
            if (!mapper.validate(data)) return;
            mapper.map(view, data);
            parent.addView(view);
        }
    }
}
