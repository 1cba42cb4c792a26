package com.lorlezo.module_tiku_online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorlezo.module_tiku_online.BR;
import com.lorlezo.module_tiku_online.R;
import com.lorlezo.module_tiku_online.bean.TestBean;

/**
 * Binds the item_tiku_online_choose layout to its variable bean (a TestBean): the bean's title is
 * shown in tvTitle, and shown again whenever the bean notifies that it changed.
 */
public class ItemTikuOnlineChooseBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @Nullable
  protected TestBean mBean;

  // Nonzero while the views do not show the current bean yet.
  private long mDirtyFlags = 1;

  private ItemTikuOnlineChooseBinding(@Nullable Object bindingComponent, @NonNull View root,
      @NonNull TextView tvTitle) {
    super(bindingComponent, root, 1);
    this.tvTitle = tvTitle;
    // The layout tag only led DataBindingUtil here; the root now carries this binding instead.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setBean(@Nullable TestBean bean) {
    // Local field 0 watches the bean, so its notifyPropertyChanged reaches onFieldChange.
    updateRegistration(0, bean);
    this.mBean = bean;
    synchronized (this) {
      mDirtyFlags = 1;
    }
    notifyPropertyChanged(BR.bean);
    super.requestRebind();
  }

  @Nullable
  public TestBean getBean() {
    return mBean;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.bean == variableId) {
      setBean((TestBean) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.title)) {
      synchronized (this) {
        mDirtyFlags = 1;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    TestBean bean;
    synchronized (this) {
      if (mDirtyFlags == 0) {
        return;
      }
      mDirtyFlags = 0;
      bean = mBean;
    }
    tvTitle.setText(bean != null ? bean.getTitle() : null);
  }

  @NonNull
  public static ItemTikuOnlineChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tiku_online_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTikuOnlineChooseBinding bind(@NonNull View rootView) {
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemTikuOnlineChooseBinding(null, rootView, tvTitle);
  }
}
