/*
 * Pairs an avatar action kind with an image file; MemberActionTask uploads only for the
 * UpdateAvatar kind and sends no image part when the file is null.
 */
package com.evtetro.simplegae.async;

import com.evtetro.simplegae.model.action.AvatarActionType;

import java.io.File;

public final class AvatarRequest {
   private AvatarActionType kind;
   private File file;

   public AvatarRequest(AvatarActionType kind, File file) {
      this.kind = kind;
      this.file = file;
   }

   public final AvatarActionType getKind() {
      return kind;
   }

   public final File getFile() {
      return file;
   }
}
