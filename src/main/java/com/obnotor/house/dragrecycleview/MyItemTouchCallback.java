/*
 * The adapter's last position is treated as the add cell: getMovementFlags gives it no flags, and
 * onMove refuses it as a target. Every other move goes straight to RecyclerAdapter.onMove, which
 * reorders the list. Long-press dragging is off, so an ItemTouchHelper built on this callback
 * starts a drag only through startDrag. onSelectedChanged dims the dragged cell, and clearView
 * restores it before telling the listener.
 */
package com.obnotor.house.dragrecycleview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag to reorder the cells of a RecyclerAdapter in any direction; the trailing "添加更多" cell
 * neither moves nor is passed. The drag is started by the caller (long click); when it ends the
 * OnDragListener hears of it.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

	private final RecyclerAdapter adapter;
	private OnDragListener onDragListener;

	public interface OnDragListener {
		void onFinishDrag();
	}

	public MyItemTouchCallback(RecyclerAdapter adapter) {
		this.adapter = adapter;
	}

	public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
		return this;
	}

	private boolean isAddCell(RecyclerView.ViewHolder holder) {
		// Compared with the live item count, so the check follows the add cell as entries are
		// added or removed.
		return holder.getAdapterPosition() == adapter.getItemCount() - 1;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (isAddCell(viewHolder)) {
			return makeMovementFlags(0, 0);
		}
		int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
			RecyclerView.ViewHolder target) {
		if (isAddCell(target)) {
			return false;
		}
		// Positions are read from the holders at this moment, so each call moves the dragged entry
		// into the target's current slot.
		adapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
			viewHolder.itemView.setAlpha(0.7f);
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// Undoes the 0.7 alpha set when the drag began; holders are recycled, so a left-over alpha
		// would dim whichever entry the holder shows next.
		viewHolder.itemView.setAlpha(1f);
		if (onDragListener != null) {
			onDragListener.onFinishDrag();
		}
	}
}
