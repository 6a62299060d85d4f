/*
 * Backs an expandable list of document groups. Group rows are bound from maps through the
 * groupFrom keys and groupTo view ids. Children come from childrenData, a map from Integer group
 * position to a list of DocInfo. Each child row shows the key and path, an icon picked from the
 * title, and a cancel button wired to a FileSelectClickListener, which calls back into removeItem.
 * The listener also reads the holder field for the cancel button's id.
 */
package com.mivino.conference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivino.conference.DocInfo;
import com.mivino.conference.R;
import com.mivino.conference.center.SC_Application;

import java.util.List;
import java.util.Map;

public class FileSelectExpandableAdapter extends BaseExpandableListAdapter {
	/** The result text of a document whose conversion failed. */
	public static final String ANALYSIS_FAILED = "分析失败";
	/**
	 * Cast from the context's application object, so the app's Application class must be
	 * SC_Application.
	 */
	SC_Application application = null;
	private List groups;
	private LayoutInflater inflater;
	
	/**
	 * Keyed by Integer group position; every group position needs an entry, because the lookups
	 * cast the value to List and use it without a null check.
	 */
	Map childrenData;
    private String[] groupFrom;
    private int[] groupTo;
    private int groupLayoutRes;
    private int childLayoutRes;
    private int childItemLayout;
    /**
     * Holds the holder of the child row bound most recently; FileSelectClickListener reads its
     * cancel button id.
     */
    FileSelectViewHolder holder;
    
    public FileSelectExpandableAdapter(Context context, List groups,
            int groupLayout, int childLayout, String[] groupFrom,
            int[] groupTo, Map childrenData, int childItemLayout,
            int lastChildLayout, String[] childFrom, int[] childTo) {
		this.application = (SC_Application)context.getApplicationContext();
		
        this.groups = groups;
        this.groupLayoutRes = groupLayout;
        this.childLayoutRes = childLayout;
        this.groupFrom = groupFrom;
        this.groupTo = groupTo;
        
        this.childrenData = childrenData;
        this.childItemLayout = childItemLayout;
        
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
    
    public FileSelectExpandableAdapter(Context context, List groups,
            int groupLayout, String[] groupFrom, int[] groupTo,
            Map childrenData, int childItemLayout, String[] childFrom,
            int[] childTo) {
        // The group layout serves for both expanded and collapsed groups, and childItemLayout
        // fills the last-child layout argument.
        this(context, groups, groupLayout, groupLayout, groupFrom, groupTo,
                childrenData, childItemLayout, childItemLayout, childFrom, childTo);
    }
    
    /**
     * Pairs from[i] with to[i]: the map value under key from[i] is cast to String and set on the
     * TextView with id to[i]. Missing views are skipped, and from must be at least as long as to.
     */
    private void bindGroupText(View view, Map group, String[] from, int[] to) {
        for (int i = 0, bound = to.length; i < bound; i++) {
            TextView textView = (TextView) view.findViewById(to[i]);
            if (textView != null) {
                String text = (String) group.get(from[i]);
                textView.setText(text);
            }
        }
    }
    
    /**
     * Expanded groups use groupLayoutRes and collapsed ones childLayoutRes; getGroupView inflates
     * only when there is no view to reuse, so a reused view keeps the layout it was made with.
     */
    public View newGroupView(boolean isExpanded, ViewGroup parent) {
        return inflater.inflate(isExpanded ? groupLayoutRes : childLayoutRes, parent, false);
    }
    
	public void removeItem(int groupPosition, int childPosition){
		// Looks up keys 0 and 1 as autoboxed Integers; for any other group no list changes, but
		// the view is still notified.
		List list1 = (List)childrenData.get(0);
		List list2 = (List)childrenData.get(1);
		
		if (groupPosition==0){
			// List.remove(int) removes by index, and the later children move up one position.
			list1.remove(childPosition);
		}else if (groupPosition==1){
			list2.remove(childPosition);
		}
		
		notifyDataSetChanged();
	} 
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) childrenData.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,	View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = inflater.inflate(childItemLayout, null);
			holder = new FileSelectViewHolder();
			
			holder.iconView = (ImageView)convertView.findViewById(R.id.select_imag_type);
			holder.nameView = (TextView)convertView.findViewById(R.id.select_doc_name);
			holder.resultView = (TextView)convertView.findViewById(R.id.select_child_result);
			holder.cancelButton = (ImageButton)convertView.findViewById(R.id.select_child_cancel);
			convertView.setTag(holder);
		}else {
			holder = (FileSelectViewHolder)convertView.getTag();
		}
		
		List list = (List)childrenData.get(groupPosition);

		String strName = ((DocInfo) list.get(childPosition)).title;
		String strPData = ((DocInfo) list.get(childPosition)).key;
		String strPResult = ((DocInfo) list.get(childPosition)).path;
		
		// The whole title is tested: equals for BMP, GIF, PDF, PNG, PPT and TXT, contains for XLS,
		// JP and DOC; anything else gets the wb icon.
		if (strName.equals("BMP"))				
			holder.iconView.setBackgroundResource(R.drawable.bmp20_20);
		else if (strName.contains("XLS"))		
			holder.iconView.setBackgroundResource(R.drawable.excel20_20);
		else if (strName.equals("GIF"))			
			holder.iconView.setBackgroundResource(R.drawable.gif20_20);
		else if (strName.contains("JP"))		
			holder.iconView.setBackgroundResource(R.drawable.jpg20_20);
		else if (strName.equals("PDF"))			
			holder.iconView.setBackgroundResource(R.drawable.pdf20_20);
		else if (strName.equals("PNG"))			
			holder.iconView.setBackgroundResource(R.drawable.png20_20);
		else if (strName.equals("PPT"))			
			holder.iconView.setBackgroundResource(R.drawable.ppt20_20);
		else if (strName.equals("TXT"))			
			holder.iconView.setBackgroundResource(R.drawable.txt20_20);
		else if (strName.contains("DOC"))		
			holder.iconView.setBackgroundResource(R.drawable.word20_20);
		else								
			holder.iconView.setBackgroundResource(R.drawable.wb20_20);
		
		holder.nameView.setText(strPData);
		holder.resultView.setText(strPResult);
		// An unfocusable button lets the row itself still receive clicks, because a focusable
		// child in a list row takes them.
		holder.cancelButton.setFocusable(false);
		
		// Cancel shows for every entry in group 0. In other groups it shows only when the result
		// text equals ANALYSIS_FAILED.
		if(groupPosition==0 || holder.resultView.getText().equals(ANALYSIS_FAILED))
		{
			holder.cancelButton.setVisibility(View.VISIBLE);
		}else
			holder.cancelButton.setVisibility(View.GONE);
		// A new listener is set on every bind, so a reused row's button always carries that row's
		// current positions.
		holder.cancelButton.setOnClickListener(new FileSelectClickListener(this, groupPosition, childPosition));
		
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) childrenData.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		Map group = (Map) groups.get(groupPosition);
		return group.toString();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = newGroupView(isExpanded, parent);
        }
        // Text is rebound on every call, so a reused group view shows the right group.
        bindGroupText(convertView, (Map) groups.get(groupPosition), groupFrom, groupTo);
        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which a removed child hands on to the next one.
		return false;
	}

	@Override
	public boolean isChildSelectable(int GroupPosition, int childPosition) {
		// all the children in the list are selectable
		return true;
	}
}
