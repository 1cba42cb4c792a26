package androidx.databinding;

import android.view.View;

import com.lorlezo.module_tiku_online.BR;
import com.lorlezo.module_tiku_online.R;
import com.lorlezo.module_tiku_online.databinding.ItemTikuOnlineChooseBinding;

/**
 * The app's data-binding layouts, which DataBindingUtil looks up by the tag on a layout's root
 * ("layout/NAME_0"): item_tiku_online_choose, bound by ItemTikuOnlineChooseBinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG = "layout/item_tiku_online_choose_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.item_tiku_online_choose && TAG.equals(view.getTag())) {
      return ItemTikuOnlineChooseBinding.bind(view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return TAG.equals(tag) ? R.layout.item_tiku_online_choose : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return id == BR.bean ? "bean" : id == BR.title ? "title" : id == BR._all ? "_all" : null;
  }
}
