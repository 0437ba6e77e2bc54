/*
 * Event carrying an integer type, set through the base class, and an Intent that stays null until
 * setIntent is called.
 */
package ai.ixtero.caption.edit.caption.font.style.event;

import ai.ixtero.caption.base.event.BaseEvent;

import android.content.Intent;

import javax.annotation.Nullable;

public class FileSelectEvent extends BaseEvent {
   private static final long serialVersionUID = 5053388478835543376L;
   private Intent intent;


   public FileSelectEvent(int type) {
      setType(type);
   }

   @Nullable
   public Intent getIntent() {
      return intent;
   }

   public void setIntent(Intent intent) {
      this.intent = intent;
   }
}
