/*
 * Holds Android resource ids for the template screens in three nested groups: miscellaneous
 * values, view ids and layouts. Some entries are fixed integers and others are taken by name from
 * the generated R class. Every field is public static but not final, so none is a compile-time
 * constant: readers get the value at run time, and any code can reassign it.
 */
package ai.ixtero.caption.template;

import cn.norvofen.caption.R;

public final class TemplateResources {
   public static final class TemplateMiscResources {
      public static int value1 = 2131230900;
      public static int value2 = 2131232112;
   }

   public static final class TemplateIdResources {
      public static int id1 = 2131362042;
      public static int id2 = 2131362506;
      public static int id3 = 2131362819;
      public static int id4 = 2131362887;
      public static int id5 = 2131362973;
      public static int id6 = 2131363033;
      public static int id7 = 2131363273;
      public static int id8 = 2131363392;
      public static int id9 = 2131363406;
      public static int id10 = 2131363611;
      public static int id11 = 2131363724;
      public static int id12 = 2131363913;
      public static int id13 = 2131364084;
      public static int id14 = 2131364098;

      // The ids the template bindings look up, by name in the generated R.
      public static int allTemplateList = R.id.allTemplateList;
      public static int recentTemplateList = R.id.recentTemplateList;
      public static int allTemplateRecycler = R.id.allTemplateRecycler;
      public static int recentTemplateRecycler = R.id.recentTemplateRecycler;
      public static int titleBar = R.id.titleBar;
      public static int describeText = R.id.describeText;
      public static int tryNowButton = R.id.tryNowButton;
      public static int viewPager = R.id.viewPager;
      public static int cardView = R.id.cardView;
      public static int coverImage = R.id.coverImage;
      public static int playButton = R.id.playButton;
      public static int videoView = R.id.videoView;
   }

   public static final class TemplateLayoutResources {
      public static int layout1 = 2131558469;
      public static int layout2 = 2131558470;
      public static int layout3 = 2131558677;
      /**
       * Row layout that TemplateMoreActivity passes to both of its TemplateAdapter instances, the
       * all-templates list and the recent list.
       */
      public static int templateListItem = 2131558735;

      // The layouts the template bindings inflate, by name in the generated R.
      public static int templatePicker = R.layout.templatepicker;
      public static int templateIntro = R.layout.templateintro;
      public static int templateVideoItem = R.layout.templatevideoitem;
   }
}
