/*
 * Builds a tree of checkable nodes in which each node counts its direct children and its checked
 * direct children. Children join through addChild (skipped when the id repeats), setChild, or
 * appendNode, which finds a parent by id at a given depth. check() toggles a node, sets the same
 * state on all descendants, and then walks up: a parent becomes checked once all of its children
 * are, and a checked parent becomes unchecked when one child is cleared. The totals walk adds
 * getServerCount() for checked nodes and stops descending at each one. parent is transient, so
 * after deserialization no node has a parent link and upward updates stop.
 */
package com.zalmevex.yb.zksf.modules.adress.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class TreeNode implements Serializable {
    /**
     * Number of direct children, kept by addChild and setChild; checkParent compares it with
     * checkCount to decide a parent's state.
     */
    private int childCount = 0;             // 子树个树
    private int checkCount = 0;             // 子树中已被选中节点个数
    /**
     * Scratch total that getAllCount and the recursion reset and fill, not a maintained count.
     */
    private int allCheckCount = 0;
    private boolean isCheck = false;         // 本节点是否勾选
    private String id;
    private transient TreeNode parent;        // 本节点父节点
    private List<TreeNode> child;           // 本节点孩子节点

    /**
     * Leaves id null, and addChild, search and appendNode all call equals on ids, so a null id
     * fails there.
     */
    public TreeNode() {
        this.child = new LinkedList<>();
    }

    /**
     * A random UUID makes the id unique, so addChild never treats this node as a duplicate.
     */
    public TreeNode(boolean isCheck) {
        this.isCheck = isCheck;
        this.child = new LinkedList<>();
        id = UUID.randomUUID().toString();
    }

    public TreeNode(boolean isCheck, String id) {
        this.isCheck = isCheck;
        this.id = id;
        this.child = new LinkedList<>();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * Returns true when a child with the same id already exists and nothing is added, false when
     * the child is added. Adding id "a" twice gives false with childCount 1, then true with
     * childCount still 1.
     */
    public boolean addChild(TreeNode child) {
        boolean isExist = false;
        for (TreeNode c : this.child) {
            if (c.getId().equals(child.getId())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            child.parent = this;
            this.child.add(child);
            childCount++;
            if (child.isCheck) checkCount++;
        }
        return isExist;
    }

    public <T extends TreeNode> void addChild(T... child) {
        for (T c : child) {
            addChild(c);
        }
    }

    public <T extends TreeNode> void addList(List<T> list) {
        for (T en : list) {
            addChild(en);
        }
    }

    /**
     * The given list itself becomes the child list. childCount is overwritten with its size, and
     * checkCount is recounted from its checked entries.
     */
    public <T extends TreeNode> void setChild(List<T> child) {
        checkCount = 0;
        for (T c : child) {
            ((TreeNode) c).parent = this;
            if (((TreeNode) c).isCheck) checkCount++;
        }
        this.child = (List<TreeNode>) child;
        childCount = child.size();
    }

    public <T extends TreeNode> List<T> getChild() {
        return (List<T>) child;
    }

    public boolean isCheck() {
        return isCheck;
    }


    /**
     * Moves the parent's checkCount by one on each call without comparing with the old state.
     * Unlike check(), it changes neither the children nor any ancestor above the parent.
     */
    public void setCheck(boolean check) {
        isCheck = check;
        if (parent != null) {
            if (isCheck) {
                parent.checkCount++;
            } else {
                parent.checkCount--;
            }
        }
    }

    /**
     * 点击操作
     */
    public void check() {
        // 已被选中，取消操作
        if (isCheck) {
            isCheck = false;
            checkParent(false);
            checkChild(false);
        }
        // 未被选中，选中操作
        else {
            isCheck = true;
            checkParent(true);
            checkChild(true);
        }
    }

    /**
     * 向上递归修改父节点状态
     *
     * @param isCheck 是否被选中
     */
    private void checkParent(boolean isCheck) {
        // The upward walk goes on only while each ancestor's state actually flips, so it stops at
        // the first ancestor that is already unchecked or that still lacks checked children.
        if (parent == null) {
            return;
        } else {
            if (isCheck) {
                parent.checkCount++;
                if (parent.childCount == parent.checkCount) {
                    parent.isCheck = isCheck;
                    parent.checkParent(isCheck);
                }
            } else {
                parent.checkCount--;
                // After unchecking a child, the count no longer equals childCount, so a checked
                // parent is unchecked and the walk goes on upward.
                if (parent.isCheck && parent.childCount != parent.checkCount) {
                    parent.isCheck = isCheck;
                    parent.checkParent(isCheck);
                }
            }
        }
    }

    /**
     * 向下递归修改子节点所有状态
     *
     * @param isCheck 是否被选中
     */
    private void checkChild(boolean isCheck) {
        // Descendants take the same isCheck, and each visited node's checkCount is set to match.
        this.checkCount = isCheck ? this.childCount : 0;
        if (this.child.size() == 0) {
            return;
        } else {
            for (TreeNode child : this.child) {
                child.isCheck = isCheck;
                child.checkChild(isCheck);
            }
        }
    }

    public interface SearchCallBack {
        void onResult(TreeNode node);

        void onFinish();
    }

    /**
     * Runs a depth-first search over descendants only, never this node. At each level it stops
     * after the first matching child, but sibling branches already queued above keep searching, so
     * repeated ids can fire onResult more than once. onFinish runs only at the root, after its
     * loop completes. It does not run when a direct child matches, and it does not run when the
     * root has no children.
     */
    public void search(String id, SearchCallBack callBack) {
        this.search(id, callBack, true);
    }

    private void search(String id, SearchCallBack callBack, boolean isRoot) {
        if (this.child.size() == 0) {
            return;
        } else {
            for (TreeNode child : this.child) {
                if (child.id.equals(id)) {
                    callBack.onResult(child);
                    return;
                } else {
                    child.search(id, callBack, false);
                }
            }
            if (isRoot) callBack.onFinish();
        }
    }

    public <T extends TreeNode> void appendNodeLists(List<List<T>> nodeLists) {
        for (List<T> nodeList : nodeLists) {
            appendNodeList(nodeList);
        }
    }

    /**
     * Treats the list as a path from the top: element i is placed under element i-1, searched at
     * depth i. Element 0 is never added, so it must already be a direct child of this node.
     * Example: [A, B, C] adds B under the depth-1 node A, then C under the depth-2 node B.
     */
    public <T extends TreeNode> void appendNodeList(List<T> nodeList) {
        for (int i = 1; i < nodeList.size(); i++) {
            appendNode(nodeList.get(i), ((TreeNode) nodeList.get(i - 1)).id, i, -1);
        }
    }

    /**
     * dis is the wanted parent depth and sta is one less than the current node's depth. Starting
     * with sta = -1 makes this node depth 0, and every branch is descended until a node at depth
     * dis with the given id is found.
     */
    public void appendNode(TreeNode node, String id, int dis, int sta) {
        if (dis == sta + 1 && this.id.equals(id)) {
            boolean contain = false;
            for (TreeNode e : child) {
                if (e.id.equals(node.id)) {
                    // An existing child with the same id only takes the new check state; the
                    // parent's checkCount is not adjusted.
                    e.isCheck = node.isCheck;
                    contain = true;
                    break;
                }
            }
            if (!contain) addChild(node);
        } else {
            for (TreeNode child : this.child) {
                child.appendNode(node, id, dis, sta + 1);
            }
        }
    }

    /**
     * 统计已选中节点个数并通过回调返回
     */
    public void getAllCheckCountRecursion(CountCallBack callBack) {
        this.allCheckCount = 0;
        getAllCheckCountRecursion();
        callBack.onGetCount(allCheckCount);
    }

    /**
     * @return 已选中所有节点个数
     */
    public int getAllCount() {
        this.allCheckCount = 0;
        getAllCheckCountRecursion();
        return this.allCheckCount;
    }

    private void getCheckedCount() {
        if (this.child.size() != 0) {
            for (TreeNode child : this.child) {
                if (child.isCheck())
                    this.allCheckCount += child.getServerCount();
                else
                    child.getCheckedCount();
            }
        }
    }


    /**
     * 递归更新所有已选中Server个数
     */
    public void getAllCheckCountRecursion() {
        // Checked children add getServerCount() and their subtrees are skipped, so nothing is
        // counted twice; this node's own check state is not considered. With the getServerCount()
        // below, every total here is 0 unless a subclass overrides it.
        for (TreeNode s :
                child) {
            if (s.isCheck) {
                this.allCheckCount += s.getServerCount();
            } else {
                // Recursing into an unchecked child totals its subtree in that child's own
                // allCheckCount, reset first, and then adds it to this node's.
                if (s.child.size() != 0) {
                    s.allCheckCount = 0;
                    s.getAllCheckCountRecursion();
                    this.allCheckCount += s.allCheckCount;
                }
            }
        }
    }

    public int getAllCheckCount() {
        return this.allCheckCount;
    }

    public void setAllCheckCount(int allCheckCount) {
        this.allCheckCount = allCheckCount;
    }

    /**
     * 获取本节点下的Server个数
     *
     * @return Server个数
     */
    public int getServerCount() {
        // The base value is 0; the totals above add only this per checked node.
        return 0;
    }

    public interface CountCallBack {
        void onGetCount(int count);
    }
}
