/*
 * Binds the views of the jba_dialog_buy_adfree layout, whose root is a CardView holding four text
 * views. The two-argument inflate delegates to the full inflate, which inflates the layout,
 * optionally adds it to the parent and hands the root to bind. bind looks up each child by ID and
 * returns an instance holding them all. If a child is not found, it throws a NullPointerException
 * naming that view's ID.
 */
package com.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.module.R;

public final class JbaDialogBuyAdfreeBinding implements ViewBinding {
   @NonNull
   private final CardView rootView;

   @NonNull
   public final CardView cvMain;

   @NonNull
   public final AppCompatTextView dialogText;

   @NonNull
   public final AppCompatTextView dialogTitle;

   @NonNull
   public final AppCompatTextView tvBuy;

   @NonNull
   public final AppCompatTextView tvCancel;

   private JbaDialogBuyAdfreeBinding(@NonNull CardView rootView, @NonNull CardView cvMain, @NonNull
         AppCompatTextView dialogText, @NonNull AppCompatTextView dialogTitle,
         @NonNull AppCompatTextView tvBuy, @NonNull AppCompatTextView tvCancel) {
      this.rootView = rootView;
      this.cvMain = cvMain;
      this.dialogText = dialogText;
      this.dialogTitle = dialogTitle;
      this.tvBuy = tvBuy;
      this.tvCancel = tvCancel;
   }

   @Override
   @NonNull
   public CardView getRoot() {
      return rootView;
   }

   @NonNull
   public static JbaDialogBuyAdfreeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static JbaDialogBuyAdfreeBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false makes inflate return the layout's own root rather than
      // the parent, so bind receives the CardView; the root is added by hand below.
      View root = inflater.inflate(R.layout.jba_dialog_buy_adfree, parent, false);
      if (attachToParent) {
         // parent must be non-null whenever attachToParent is true.
         parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static JbaDialogBuyAdfreeBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         // The root itself serves as cvMain, so cvMain and getRoot() are the same object; a root
         // that is not a CardView fails here with ClassCastException.
         CardView cvMain = (CardView) rootView;

         // id is set before each lookup so that, after a break, it holds the ID of the view that
         // was not found.
         id = R.id.dialogText;
         AppCompatTextView dialogText = ViewBindings.findChildViewById(rootView, id);
         if (dialogText == null) {
            break missingId;
         }

         id = R.id.dialogTitle;
         AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
         if (dialogTitle == null) {
            break missingId;
         }

         id = R.id.tvBuy;
         AppCompatTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
         if (tvBuy == null) {
            break missingId;
         }

         id = R.id.tvCancel;
         AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
         if (tvCancel == null) {
            break missingId;
         }

         return new JbaDialogBuyAdfreeBinding((CardView) rootView, cvMain, dialogText, dialogTitle,
             tvBuy, tvCancel);
      }
      // Reached only through a break; turns the numeric ID into its resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
