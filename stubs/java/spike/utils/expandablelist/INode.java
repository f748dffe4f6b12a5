// Stand-in for the maker's utility library (spike.utils.expandablelist.INode), not available
// outside the maker: a node of an ExpandableList.
package spike.utils.expandablelist;

import java.util.List;

public interface INode {

    List<INode> getChildren();

    /**
     * The children are shown only while their node is expanded.
     */
    boolean isExpanded();

    void setExpanded(boolean expanded);
}
