package com.telvemex.pro.common.StickyListHeader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * The {@link StickyListHeadersAdapter} Extends the {@link ListAdapter} and adds
 * methods necessary for sticky list headers.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * This method should return a view that is used as the view for a list
	 * header. The view should be populated and setup to match the item at the
	 * position given.
	 * 
	 * @param position
	 *            The position that the header should represent.
	 * @param convertView
	 *            A view that can be recycled, much like in
	 *            {@link android.widget.Adapter#getView(int, View, ViewGroup)}.
	 *            This may also be null and in that case you should initiate a
	 *            new View.
	 * @param parent
	 *            The View's parent.
	 * @return A view to use as a header.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 * @param position
	 *            The adapter position to get the header id for.
	 * @return The header id for the passed position.
	 */
	public long getHeaderId(int position);

}
