/*
 * Area tree node: the child list is stored and returned by reference, so edits made through either
 * side show up in this node.
 */
package com.zenvobex.mobile.poms.model.area;

import java.util.ArrayList;

public class ModelArea extends ModelAreaBase{

    private ArrayList<ModelArea> children;

    public ArrayList<ModelArea> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ModelArea> children) {
        this.children = children;
    }
}
