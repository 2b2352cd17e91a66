package com.melredor.tonglehui.view.calandar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of one day cell. convertView is null when a new cell is needed.
 */
public interface CalendarAdapter {
    View getView(View convertView, ViewGroup parent, CalendarDay day);
}
