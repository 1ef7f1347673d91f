/*
 * Adapts a list of State objects for an ExpandableListView. Each state is a group row showing its
 * stateName, and each entry of its locations list is a child row showing locationName. Rows are
 * single TextViews from the platform's built-in layouts, reused when the list hands one back. Ids
 * are plain positions.
 */
package com.fenvarix.depilbrazilwaxing.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/** The states as groups, their locations as children. */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final List<State> states;
    private final LayoutInflater inflater;

    public ExpandableListAdapter(List<State> states, Context context) {
        this.states = states;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return states.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range groupPosition throws IndexOutOfBoundsException from the list.
        return states.get(groupPosition).locations.size();
    }

    @Override
    public State getGroup(int groupPosition) {
        return states.get(groupPosition);
    }

    /**
     * Location here is this package's Gson model, not android.location.Location.
     */
    @Override
    public Location getChild(int groupPosition, int childPosition) {
        return states.get(groupPosition).locations.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition).stateName, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition).locationName, convertView, parent);
    }

    private View row(int layout, String text, View convertView, ViewGroup parent) {
        // The cast relies on both built-in layouts having a TextView as their root view.
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        row.setText(text);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
