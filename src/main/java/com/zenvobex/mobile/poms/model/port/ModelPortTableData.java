/*
 * Carries a table: a list of factors used as column titles and a list of row items, both set and
 * read by reference.
 */
package com.zenvobex.mobile.poms.model.port;

import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.poms.model.factor.ModelFactor;

import java.util.ArrayList;

public class ModelPortTableData extends ModelBase{
    /**
     * The two lists are independent; no code here matches row contents to the number of titles.
     */
    private ArrayList<ModelFactor> titles;//表格title
    private ArrayList<ModelPortTableDataItem> items;

    public ArrayList<ModelFactor> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<ModelFactor> titles) {
        this.titles = titles;
    }

    public ArrayList<ModelPortTableDataItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ModelPortTableDataItem> items) {
        this.items = items;
    }


}
