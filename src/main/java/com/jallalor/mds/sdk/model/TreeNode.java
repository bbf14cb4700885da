/*
 * Parcelable tree node with a title, a level, display flags, a parent link, a child list and an
 * optional ChildInfo or GroupInfo payload. Trees are built with the public constructor, addChild
 * and setParentNode. Writing a node writes its whole subtree recursively plus its parent chain,
 * and reading rebuilds the children and links each back to this node. childInfo and groupInfo are
 * never written, so they are null on a node read from a Parcel.
 */
package com.jallalor.mds.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TreeNode implements Parcelable {
    private boolean expanded;
    private String title;
    private boolean hasParent;
    private boolean hasChild;
    private boolean isDirectory;
    private int level;
    private TreeNode parentNode;
    private ArrayList<TreeNode> childNodes;
    private ChildInfo childInfo;
    private GroupInfo groupInfo;

    /**
     * Reads in writeNode's order: level, four flag bytes (hasParent, hasChild, isDirectory,
     * expanded), title, child list, then parent.
     */
    protected TreeNode(Parcel in) {
        level = in.readInt();
        hasParent = in.readByte() != 0;
        hasChild = in.readByte() != 0;
        isDirectory = in.readByte() != 0;
        expanded = in.readByte() != 0;
        title = in.readString();
        // createTypedArrayList reads the format writeNode emits: a count, -1 meaning a null list,
        // then per entry 0 for null or 1 followed by the node. Two children A and B give 2, 1, A,
        // 1, B.
        childNodes = in.createTypedArrayList(TreeNode.CREATOR);
        // The parent is written in full only for the node being written; nodes inside a child
        // list omit it and are linked back here to the node whose list holds them.
        parentNode = in.readParcelable(TreeNode.class.getClassLoader());
        if (childNodes != null) {
            for (TreeNode child : childNodes) {
                // Only children flagged hasParent are relinked; null entries and children with
                // hasParent false keep a null parent.
                if (child != null && child.hasParent && child.parentNode == null) {
                    child.parentNode = this;
                }
            }
        }
    }

    public TreeNode(String title) {
        childNodes = new ArrayList<>();
        this.title = title;
        this.hasParent = false;
        this.hasChild = false;
        this.isDirectory = false;
        this.expanded = false;
    }

    public String getTitle()
    {
        return this.title;
    }

    public boolean getHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the live list; adding through it skips addChild, so hasChild is not updated.
     */
    public ArrayList<TreeNode> getChildNodes() {
        return childNodes;
    }


    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TreeNode getParentNode() {
        return parentNode;
    }

    /**
     * Sets hasParent even for a null parent; the Parcel constructor uses that flag to decide which
     * children to relink.
     */
    public void setParentNode(TreeNode parent) {
        this.parentNode = parent;
        this.hasParent = true;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public void setIsDirectory(boolean isDirectory) { this.isDirectory = isDirectory; }

    public boolean getIsDirectory() { return this.isDirectory; }

    /**
     * Does not set the child's parent or level, so callers link the child back with setParentNode
     * themselves.
     */
    public void addChild(TreeNode treeNode) {
        this.hasChild = true;
        childNodes.add(treeNode);
    }

    public static final Creator<TreeNode> CREATOR = new Creator<TreeNode>() {
        @Override
        public TreeNode createFromParcel(Parcel in) {
            return new TreeNode(in);
        }

        @Override
        public TreeNode[] newArray(int size) {
            return new TreeNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeNode(dest, flags, true);
    }

    /**
     * Children are written with withParent false; otherwise each child would write its parent,
     * which writes the child again, without end.
     */
    private void writeNode(Parcel dest, int flags, boolean withParent) {
        dest.writeInt(level);
        dest.writeByte((byte) (hasParent ? 1 : 0));
        dest.writeByte((byte) (hasChild ? 1 : 0));
        dest.writeByte((byte) (isDirectory ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeString(title);
        if (childNodes == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(childNodes.size());
            for (TreeNode child : childNodes) {
                if (child == null) {
                    dest.writeInt(0);
                } else {
                    dest.writeInt(1);
                    child.writeNode(dest, flags, false);
                }
            }
        }
        // For the top node this writes its whole ancestor chain, each with all its children, so
        // the rebuilt parent's list holds a separate copy of this node, not this object.
        dest.writeParcelable(withParent ? parentNode : null, flags);
    }
}
