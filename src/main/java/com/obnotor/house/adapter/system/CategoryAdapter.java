/*
 * Shows Category entries as single-choice rows and tracks which one is selected. One shared click
 * listener reads the row position from the view tag and passes it to setSelectedPosition, which
 * stores the position and that Category's id and then redraws. The listener then forwards the
 * click to the OnItemClickListener, if one is set. getView highlights a row by comparing its id
 * with the stored id, not its position.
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
import com.obnotor.house.bean.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private List<Category> list;
    /**
     * -1 means nothing is selected. Until a selection is made, selectSortId stays null and every
     * row is drawn in the normal style.
     */
    private int selectedPos = -1;
    private String selectSortId;
    private Drawable selectedDrawble;
    private int normalDrawbleId;
    private float textSize;
    private OnClickListener onClickListener;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public CategoryAdapter(Context context, List<Category> list, int selectedDrawbleId, int normalDrawbleId) {
        this.mContext = context;
        this.list = list;
        // A resource id of 0 leaves selectedDrawble null, and getView then never highlights any
        // row because its check requires this drawable.
        if (selectedDrawbleId != 0) {
            selectedDrawble = this.mContext.getResources().getDrawable(selectedDrawbleId);
        } else {
            selectedDrawble = null;
        }

        this.normalDrawbleId = normalDrawbleId;

        init();
    }

    private void init() {
        // A single listener serves every row. It is built from the constructor, so it exists
        // before the first getView.
        onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the row position set in getView, and the cast unboxes that
                // Integer.
                selectedPos = (int) v.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }

    public void setSelectedPosition(int position) {
        selectedPos = position;
        // Caches the chosen Category's id. A position outside the list makes List.get throw
        // IndexOutOfBoundsException.
        selectSortId = list.get(selectedPos).getId();
        notifyDataSetChanged();
    }

    /**
     * Works like setSelectedPosition but skips the redraw, for a caller that refreshes the list
     * itself.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPos = position;
        selectSortId = list.get(selectedPos).getId();
    }

    public int getSelectedPosition() {
        return selectedPos;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView chooseTv = null;
        // Reuses recycled rows. The root of choose_item is itself the TextView, so a recycled view
        // is cast directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
            chooseTv = (TextView) convertView;
        } else {
            chooseTv = (TextView) convertView;
        }
        // Resets the tag on every bind, so a recycled row reports its new position when clicked.
        chooseTv.setTag(position);
        Category s = list.get(position);
        if (s == null) {
            return null;
        }
        String id = s.getId();
        String content = s.getName();
        chooseTv.setText(content);

        // Highlights a row only when its id equals the stored id and a selected drawable exists.
        // Every other row is reset to black on the normal drawable, which clears a highlight left
        // on a recycled row.
        if (selectSortId != null && selectSortId.equals(id) && null != selectedDrawble) {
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
        return list.size();
    }

    @Override
    public Object getItem(int position) {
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
