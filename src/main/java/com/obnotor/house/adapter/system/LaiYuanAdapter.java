/*
 * Shows SortChild entries as single-choice rows and tracks the selection by both position and id.
 * A shared click listener takes the row position from the view tag and passes it to
 * setSelectedPosition, which stores the position and id and then redraws. The listener then
 * notifies the OnItemClickListener, if one is set. Unlike CategoryAdapter, the selection and
 * binding methods check the position against the list size.
 */
package com.obnotor.house.adapter.system;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.SortChild;

import java.util.List;

public class LaiYuanAdapter extends BaseAdapter {

    private List<SortChild> childList;
    private int selectedPos = -1;
    /**
     * Holds the selected child's id as a string. getView compares each row's id with it to decide
     * which row is highlighted.
     */
    private String selectId = "";
    private Drawable selectedDrawble;
    private int normalDrawbleId;
    private float textSize;
    private OnClickListener onClickListener;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public LaiYuanAdapter(Context context, List<SortChild> list, int selectedDrawbleId, int normalDrawbleId) {
        this.mContext = context;
        this.childList = list;
        // A resource id of 0 leaves selectedDrawble null. A matching row still turns red here, but
        // it is given a null background.
        if (selectedDrawbleId != 0) {
            selectedDrawble = this.mContext.getResources().getDrawable(selectedDrawbleId);
        } else {
            selectedDrawble = null;
        }

        this.normalDrawbleId = normalDrawbleId;

        init();
    }

    private void init() {
        onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the position set in getView, so the listener needs no reference to
                // the clicked item.
                selectedPos = (int) v.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }

    public void setSelectedPosition(int position) {
        // Checks the position only against the list size. A position at or past the end leaves the
        // selection unchanged and skips the redraw, while a negative position still reaches
        // List.get.
        if (childList != null && position < childList.size()) {
            selectedPos = position;
            // Concatenating with "" turns the id into a String before it is stored.
            selectId = "" + childList.get(selectedPos).getId();
            notifyDataSetChanged();
        }
    }

    public void setSelectedPositionNoNotify(int position) {
        // Stores the position even when it is out of range and updates the id only when it is in
        // range. For example, with 3 children, position 5 keeps the old id but stores 5 as the
        // position.
        selectedPos = position;
        if (childList != null && position < childList.size()) {
            selectId = "" + childList.get(selectedPos).getId();
        }
    }

    public int getSelectedPosition() {
        // Returns -1 when the stored position is not below the list size, for example after the
        // list has shrunk to 2 while 4 was selected.
        if (childList != null && selectedPos < childList.size()) {
            return selectedPos;
        }
        return -1;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView chooseTv = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
            chooseTv = (TextView) convertView;
        } else {
            chooseTv = (TextView) convertView;
        }
        // Resets the tag on every bind, so a recycled row reports its current position when
        // clicked.
        chooseTv.setTag(position);
        String name = "";
        String id = "";
        // A position outside the list binds an empty name and id instead of throwing.
        if (childList != null && position < childList.size()) {
            SortChild childBean = childList.get(position);
            name = childBean.getName();
            id = childBean.getId();
        }
        chooseTv.setText(name);

        // Matches by id, so the highlight follows the same child even if the list is reordered.
        // Rows that do not match are reset to black on the normal drawable.
        if (selectId != null && selectId.equals(id)) {
            chooseTv.setTextColor(Color.RED);
            chooseTv.setBackgroundDrawable(selectedDrawble);
        } else {
            chooseTv.setTextColor(Color.BLACK);
            chooseTv.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
        }

        chooseTv.setPadding(20, 0, 0, 0);
        chooseTv.setOnClickListener(onClickListener);
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
        return childList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the SortChild at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
