/*
 * Binds the views of the jba_dialog_exit layout, whose root is a CardView holding a title, a
 * message and yes/no text views. inflate builds the layout, optionally adds it to the parent and
 * passes its root to bind. bind fetches each child by ID and returns them together. The first
 * child not found makes it throw a NullPointerException naming that ID.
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

public final class JbaDialogExitBinding implements ViewBinding {
   @NonNull
   private final CardView rootView;

   @NonNull
   public final CardView cvMain;

   @NonNull
   public final AppCompatTextView tvMessage;

   @NonNull
   public final AppCompatTextView tvNo;

   @NonNull
   public final AppCompatTextView tvTitle;

   @NonNull
   public final AppCompatTextView tvYes;

   private JbaDialogExitBinding(@NonNull CardView rootView, @NonNull CardView cvMain,
         @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvNo,
         @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvYes) {
      this.rootView = rootView;
      this.cvMain = cvMain;
      this.tvMessage = tvMessage;
      this.tvNo = tvNo;
      this.tvTitle = tvTitle;
      this.tvYes = tvYes;
   }

   @Override
   @NonNull
   public CardView getRoot() {
      return rootView;
   }

   @NonNull
   public static JbaDialogExitBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static JbaDialogExitBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false here keeps the returned view as the layout root; attaching is done manually
      // so bind gets the CardView and not the parent.
      View root = inflater.inflate(R.layout.jba_dialog_exit, parent, false);
      if (attachToParent) {
         // A null parent with attachToParent true throws here.
         parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static JbaDialogExitBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
         // cvMain is the root cast, not a separate child, so both fields refer to the same
         // CardView.
         CardView cvMain = (CardView) rootView;

         // Each lookup first records its ID so that the message after a break names the view that
         // was missing.
         id = R.id.tvMessage;
         AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
         if (tvMessage == null) {
            break missingId;
         }

         id = R.id.tvNo;
         AppCompatTextView tvNo = ViewBindings.findChildViewById(rootView, id);
         if (tvNo == null) {
            break missingId;
         }

         id = R.id.tvTitle;
         AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvTitle == null) {
            break missingId;
         }

         id = R.id.tvYes;
         AppCompatTextView tvYes = ViewBindings.findChildViewById(rootView, id);
         if (tvYes == null) {
            break missingId;
         }

         return new JbaDialogExitBinding((CardView) rootView, cvMain, tvMessage, tvNo, tvTitle,
             tvYes);
      }
      // Only reached via break, when one of the four lookups returned null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
