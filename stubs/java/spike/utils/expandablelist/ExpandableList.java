// Stand-in for the maker's utility library (spike.utils.expandablelist.ExpandableList), not
// available outside the maker: flattens a tree of nodes into the rows an adapter shows.
package spike.utils.expandablelist;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows are the top-level nodes in order, each followed by its shown descendants: the children
 * of an expanded node, and theirs if they are expanded, depth first.
 */
public class ExpandableList {

    private final List<INode> children = new ArrayList<>();
    private List<INode> rows;

    public void insert(INode node) {
        children.add(node);
        rows = null;
    }

    public int getChildCount() {
        return children.size();
    }

    public INode getChild(int index) {
        return children.get(index);
    }

    /**
     * The number of rows shown.
     */
    public int size() {
        return rows().size();
    }

    /**
     * The node shown at row position.
     */
    public INode get(int position) {
        return rows().get(position);
    }

    /**
     * Expands node and returns how many rows appeared below it (0 if it was already expanded).
     */
    public int expand(INode node) {
        if (node.isExpanded()) return 0;
        node.setExpanded(true);
        rows = null;
        return countShown(node);
    }

    /**
     * Collapses node and returns how many rows below it disappeared (0 if it was collapsed).
     */
    public int collapse(INode node) {
        if (!node.isExpanded()) return 0;
        int count = countShown(node);
        node.setExpanded(false);
        rows = null;
        return count;
    }

    private List<INode> rows() {
        if (rows == null) {
            List<INode> list = new ArrayList<>();
            for (INode child : children) addRows(child, list);
            rows = list;
        }
        return rows;
    }

    private static void addRows(INode node, List<INode> list) {
        list.add(node);
        if (node.isExpanded()) {
            for (INode child : node.getChildren()) addRows(child, list);
        }
    }

    /** Rows shown below an expanded node. */
    private static int countShown(INode node) {
        int count = 0;
        for (INode child : node.getChildren()) {
            count += 1;
            if (child.isExpanded()) count += countShown(child);
        }
        return count;
    }
}
