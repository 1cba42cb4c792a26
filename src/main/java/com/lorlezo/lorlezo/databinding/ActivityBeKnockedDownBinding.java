/*
 * Holds typed references to the views of the activity_be_knocked_down layout: two buttons, a
 * message TextView and two LinearLayouts under a RelativeLayout root. The inflate overloads build
 * the view tree and hand its root to bind. bind looks up each required id in turn, then either
 * builds the binding or throws, naming the first id it could not find. The fields are final and
 * set once in the private constructor.
 */
package com.lorlezo.lorlezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlezo.lorlezo.R;

public final class ActivityBeKnockedDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnReLogin;

  @NonNull
  public final LinearLayout llOperations;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final LinearLayout viewDialogRoot;

  private ActivityBeKnockedDownBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNegative, @NonNull Button btnReLogin, @NonNull LinearLayout llOperations,
      @NonNull TextView tvMessage, @NonNull LinearLayout viewDialogRoot) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnReLogin = btnReLogin;
    this.llOperations = llOperations;
    this.tvMessage = tvMessage;
    this.viewDialogRoot = viewDialogRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeKnockedDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that parent only supplies layout params, then adds the
   * root itself when asked to; passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityBeKnockedDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_be_knocked_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes id before its lookup, so after a break the shared id names the missing view;
   * the order of the checks decides which id is reported when several are absent.
   */
  @NonNull
  public static ActivityBeKnockedDownBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_re_login;
      Button btnReLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnReLogin == null) {
        break missingId;
      }

      id = R.id.ll_operations;
      LinearLayout llOperations = ViewBindings.findChildViewById(rootView, id);
      if (llOperations == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.view_dialog_root;
      LinearLayout viewDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogRoot == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view whose root is some other type throws
      // ClassCastException.
      return new ActivityBeKnockedDownBinding((RelativeLayout) rootView, btnNegative, btnReLogin,
          llOperations, tvMessage, viewDialogRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
