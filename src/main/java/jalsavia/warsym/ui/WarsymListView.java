/*
 * A ListView that shows a symbol tree from an IWarSymFactory as a flat list, indented by level.
 * The Adapter holds the visible items and the index of the current item. OnItemClickListener
 * passes the clicked item to Adapter.setCurrent, which rebuilds the list from the factory and
 * refreshes the rows; it also sends the item's code to an optional preview window. Row layouts and
 * icons come from resource ids given to the Adapter constructor, and a language switch is
 * forwarded from the view to the adapter and into the factory's app context.
 */
package jalsavia.warsym.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jalsavia.framework.common.CAppContext;
import jalsavia.warsym.common.CwsRegSymItem;
import jalsavia.warsym.inf.IWarSymFactory;

public class WarsymListView extends ListView {
	CwsSymPreviewWnd	mPreview = null;
	String				mSymCode = null;
	
	public WarsymListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public WarsymListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public WarsymListView(Context context) {
		super(context);
	}

	/**
	 * The stored code is the clicked item's mCode only when the item has implementation info;
	 * otherwise it is null. A null preview window is allowed and is simply skipped.
	 */
	public static class OnItemClickListener implements AdapterView.OnItemClickListener {
		public String mSymCode = null;
		CwsSymPreviewWnd mPreview = null;
		
		public OnItemClickListener(CwsSymPreviewWnd preview) {
			mPreview = preview;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// If the list holds a different adapter, the ClassCastException is only printed
				// and the click is ignored.
				Adapter adp = (Adapter) parent.getAdapter();
				if (adp != null) {
					CwsRegSymItem item = (CwsRegSymItem) adp.getItem(position);
		        	if (item != null && item.mSymImplInfo != null) {
		        		mSymCode = item.mCode;
		        	} else {
		        		mSymCode = null;
		        	}
		        	// live symbol preview window
		        	if (mPreview != null) {
		        		mPreview.setSymbolCode(mSymCode, true);
		        	}
	              	// This runs even when the item is null, as for an out-of-range position, and a
	              	// null item makes setCurrent reset to the root list.
	              	adp.setCurrent(item);
				}
	        } catch (ClassCastException e) {
	           e.printStackTrace();
	        }
	    }	
	}
	
	/**
	 * mCurItems holds the visible rows, mCurID holds the mIndex of the current item (-1 for none),
	 * and mIncludeCurChild is the flag passed to the factory when the list is rebuilt.
	 */
	public static class Adapter extends BaseAdapter {
		/**
		 * Left padding in pixels per tree level beyond the first; for example, a level-3 row with
		 * the default 20 gets 40.
		 */
		public int	  	mLevelIndent    	= 20;
		public int		mResSubView       = 0;
		public int		mResSubSymbolView = 0;
		public int		mResSymbolView    = 0;
		public int    	mResIcon        	= 0;
    	public int    	mResName        	= 0;
    	public int		mResSelected    	= 0;
    	public int		mResSubIcon     	= 0;
    	public int		mResSubSymbolIcon	= 0;
    	public int		mResSymbolIcon  	= 0;
    	public int		mResSelectedIcon	= 0;
    	public int		mResBlankIcon		= 0;
    	
	 	LayoutInflater 	mInflator	 	= null;
		IWarSymFactory 	mSymFac      	= null;
		boolean			mUseComLang		= false;
		CwsRegSymItem[] mCurItems  		= null;
		int				mCurID			= -1;
		boolean			mIncludeCurChild= true;

		/**
		 * These values must stay within 0..VIEW_TYPE_COUNT-1, because ListView recycles rows per
		 * type and rejects types outside that range.
		 */
		public static final int HAS_SUB_NO_SYMBOL 		  = 0;
		public static final int HAS_SUB_HAS_SYMBOL        = 1;
		public static final int HAS_SUB_HAS_SYMBOL_SELECTED = 2;
	  	public static final int NO_SUB_HAS_SYMBOL         = 3;
	 	public static final int NO_SUB_HAS_SYMBOL_SELECTED  = 4;
	 	public static final int VIEW_TYPE_COUNT           = 5;
	 	
		public Adapter(Context context, IWarSymFactory symFac,
					int resSubView,         int resSubSymbolView,  int resSymbolView,
					int resName, int resIcon, int resSelected,
					int resSubIcon, int resSubSymbolIcon, int resSymbolIcon,
					int resSelectedIcon, int resBlankIcon) {
			mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mSymFac = symFac;
			mResSubView        = resSubView;
			mResSubSymbolView  = resSubSymbolView;
			mResSymbolView     = resSymbolView;
			mResName		   	= resName;
			mResIcon		   	= resIcon;
			mResSelected       = resSelected;
			mResSubIcon        = resSubIcon;
			mResSubSymbolIcon  = resSubSymbolIcon;
			mResSymbolIcon     = resSymbolIcon;
			mResSelectedIcon   = resSelectedIcon;
			mResBlankIcon      = resBlankIcon;
		}

		public int getCount() {
		  	// A missing factory reports zero rows even when items are present.
		  	if (mCurItems == null || mSymFac == null) {
		  		return 0;
		  	}
		 	return mCurItems.length;
		}

		public Object getItem(int position) {
			if (mCurItems == null || position < 0 || position >= mCurItems.length) {
		  		return null;
		  	}
		 	return mCurItems[position];
		}

		public long getItemId(int position) {
			if (mCurItems == null || position < 0 || position >= mCurItems.length) {
		  		return -1;
		  	}
			// The id is the item's mIndex, the same value that setCurrent stores in mCurID and
			// getItemViewType compares with it.
			return mCurItems[position].mIndex;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (mSymFac == null || mCurItems == null) {
				return null;
			}
			int resId = 0;
			int resSelId = 0;
			// Icons are chosen only when a row is inflated; a recycled row keeps its old icons,
			// and that is correct because ListView only reuses a row for the same view type.
			if (convertView == null) {
				int type = getItemViewType(position);
				switch (type) {
					case HAS_SUB_NO_SYMBOL:
						convertView = mInflator.inflate(mResSubView, parent, false);
						resId = mResSubIcon;
						resSelId= mResBlankIcon;
						break;
					case HAS_SUB_HAS_SYMBOL:
						convertView = mInflator.inflate(mResSubSymbolView, parent, false);
						resId = mResSubSymbolIcon;
						resSelId= mResBlankIcon;
						break;
					case HAS_SUB_HAS_SYMBOL_SELECTED:
						convertView = mInflator.inflate(mResSubSymbolView, parent, false);
						resId = mResSubSymbolIcon;
						resSelId= mResSelectedIcon;
						break;
					case NO_SUB_HAS_SYMBOL:
						convertView = mInflator.inflate(mResSymbolView, parent, false);
						resId = mResSymbolIcon;
						resSelId= mResBlankIcon;
						break;
					case NO_SUB_HAS_SYMBOL_SELECTED:
						convertView = mInflator.inflate(mResSymbolView, parent, false);
						resId = mResSymbolIcon;
						resSelId= mResSelectedIcon;
						break;
					// This case covers type -1 (a null item), where the icons stay 0; the null
					// check below then returns null.
					default:
						convertView = mInflator.inflate(mResSubView, parent, false);
				}
			}

			// set indent
			CwsRegSymItem item = (CwsRegSymItem) getItem(position);
			if (item == null) {
				return null;
			}
			// Level 1 gets no indent.
			int margin = (item.mLevel -1) * mLevelIndent;
			convertView.setPadding(margin, 0, 0, 0);

			// set icon
			ImageView ivImg = (ImageView) convertView.findViewById(mResIcon);
			ivImg.setFocusable(false);
			// A zero resource id leaves the image as the layout defines it.
			if (resId > 0) {
				ivImg.setImageResource(resId);
			}

			// set name
			TextView tvName = (TextView) convertView.findViewById(mResName);
			tvName.setFocusable(false);
			if (item != null) {
				if (mUseComLang) {
					tvName.setText(item.mNameCL);
				} else {
					tvName.setText(item.mNameLL);
				}
			}

			// set selected mark
			ivImg = (ImageView) convertView.findViewById(mResSelected);
			// The selected-mark view is optional in a layout, so its absence is tolerated.
			if (ivImg != null) {
				ivImg.setFocusable(false);
				if (resSelId > 0) {
					ivImg.setImageResource(resSelId);
				}
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// An item without a symbol is always HAS_SUB_NO_SYMBOL, whatever mHasChild says. The
			// _SELECTED variants apply only when the item's mIndex equals mCurID.
			CwsRegSymItem item = (CwsRegSymItem) getItem(position);
			if (item == null || item == null) {
				return -1;
			}

			if (item.mHasSymbol == false) {
				return HAS_SUB_NO_SYMBOL;
			}
			if (item.mHasChild) {
				if (mCurID == item.mIndex) {
					return HAS_SUB_HAS_SYMBOL_SELECTED;
				} else {
					return HAS_SUB_HAS_SYMBOL;
				}
			} else {
				if (mCurID == item.mIndex) {
					return NO_SUB_HAS_SYMBOL_SELECTED;
				} else {
					return NO_SUB_HAS_SYMBOL;
				}
			}
		}

		/**
		 * A null item resets to the root list (index 0) with children included. Picking the same
		 * item twice flips mIncludeCurChild: for item 7 it is true on the first click and false on
		 * the second. An item without children only moves the selection mark and leaves the list
		 * unchanged.
		 */
		public void setCurrent(CwsRegSymItem item) {
			if (mSymFac == null) return;
			if (item == null) {
				mCurID = -1;
				mIncludeCurChild = true;
	    		notifyDataSetInvalidated();
				mCurItems = mSymFac.getSymbolTreeList(0, mIncludeCurChild);
			    notifyDataSetChanged();
			    return;
			}
		    if (item.mIndex == mCurID) {	// selecting the current item again toggles its children
		    	mIncludeCurChild = !mIncludeCurChild;
		    }
		    else {
		    	mIncludeCurChild = true;
		    }
		    mCurID = item.mIndex;
  			// The old data is invalidated before the array is replaced, and the change is
  			// announced after, so rows are redrawn with their new view types.
  			notifyDataSetInvalidated();
		    if (item.mHasChild) {
		    	mCurItems = mSymFac.getSymbolTreeList(mCurID, mIncludeCurChild);
		    }
		    notifyDataSetChanged();
		}
		/**
		 * This does nothing when the language is unchanged. Otherwise it writes the choice into
		 * the factory's app context and makes rows show mNameCL instead of mNameLL, or the
		 * reverse.
		 */
		public void setLanguage(boolean useComLang) {
			if (mUseComLang == useComLang) return;
			if (mSymFac != null) {
				CAppContext pAppCxt = mSymFac.getAppContext();
				pAppCxt.mCommonLang = useComLang;
			}
			notifyDataSetInvalidated();
			mUseComLang = useComLang;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Only an adapter of type Adapter is affected; any other adapter raises a ClassCastException,
	 * which is printed and ignored.
	 */
	public void setLanguage(boolean bCommonLang) {
    	try {
			Adapter adp = (Adapter) getAdapter();
			if (adp != null) {
				adp.setLanguage(bCommonLang);
			}
    	} catch (ClassCastException e) {
    		e.printStackTrace();
    	}		
	}
}
