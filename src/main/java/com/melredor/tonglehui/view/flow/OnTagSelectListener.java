package com.melredor.tonglehui.view.flow;

import java.util.List;

/**
 * The selection of a FlowTagLayout changed; selectedList holds the positions now selected, in
 * ascending order.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
