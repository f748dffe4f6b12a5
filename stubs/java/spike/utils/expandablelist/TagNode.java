// Stand-in for the maker's utility library (spike.utils.expandablelist.TagNode), not available
// outside the maker: an ExpandableList node carrying a tag (the app uses it as the row's view type).
package spike.utils.expandablelist;

import java.util.ArrayList;
import java.util.List;

public class TagNode<T> implements INode {

    /**
     * A marker the app sets on rows that are extras rather than products (links, banners); the
     * list treats them like any other node.
     */
    public boolean ingnorable;

    private final T tag;
    private final List<INode> children = new ArrayList<>();
    private boolean expanded;

    public TagNode(T tag) {
        this.tag = tag;
    }

    public T getTag() {
        return tag;
    }

    /**
     * Appends a child and returns it.
     */
    public INode insert(INode child) {
        children.add(child);
        return child;
    }

    @Override
    public List<INode> getChildren() {
        return children;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
