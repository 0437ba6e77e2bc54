/*
 * Lists caption templates in two vertical lists, all templates and recently used ones, and opens
 * the preview screen for a tapped entry. Each onResume shows a loading state and asks the view
 * model to load templates. The LiveData observer set in initData then keeps only templates with a
 * preview video, derives the recent list from that filtered list through the view model, and hides
 * the loading state. Both lists are handed to their adapters in setupAdapters and afterwards only
 * cleared and refilled in place before notifyDataSetChanged, so setupAdapters must have run before
 * the first emission.
 */
package ai.ixtero.caption.template;

import template.TemplateViewModel;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.response.EffectResponse.EffectItem;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.binding.TemplatePickerBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import route.RouteHelper;

import analytics.Analytics;

import base.BaseActivity;

import cn.norvofen.caption.R;

import adapter.TemplateAdapter;

import app.widget.OnBackClickListener;

import ai.ixtero.caption.base.utils.DensityUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Route(
   path = "/module_template/TemplateMoreActivity"
)
public class TemplateMoreActivity extends BaseActivity<TemplatePickerBinding, TemplateViewModel> {
   public List<EffectItem> templates = new ArrayList<>();
   public List<EffectItem> recentTemplates = new ArrayList<>();
   public TemplateAdapter recentAdapter;
   public TemplateAdapter templatesAdapter;

   @Override
   public void initView() {
      super.initView();
      this.binding
         .titleBar
         .setTitle(this.getString(R.string.templateTitle));
      this.binding.titleBar.setOnBackClickListener(
         new OnBackClickListener() {
            @Override
            public void onBackClick() {
               TemplateMoreActivity.this.finish();
            }
         }
      );
      this.setupAdapters();
   }

   @Override
   public void onEvent(BaseEvent event) {
      super.onEvent(event);
      // Type 78 closes this screen; the preview screen reacts to the same type the same way, so
      // one such event closes both.
      if (event.getType() == 78) {
         this.finish();
      }
   }

   @Override
   public boolean needEventBus() {
      return true;
   }

   @Override
   public void initData() {
      super.initData();
      // The observer fires on every emission, and onResume starts a fresh load each time, so both
      // lists are rebuilt whenever the screen comes back to the front.
      this.viewModel.getItemsLiveData().observe(this, templates -> {
         this.filterTemplates(templates);
         this.updateRecentTemplates();
         this.hideLoading();
      });
   }

   /**
    * Keeps only items whose preview video URL is neither null nor empty; for example, five loaded
    * items of which two lack a URL leave three rows. A null input list throws at iterator().
    */
   @SuppressLint("NotifyDataSetChanged")
   public final void filterTemplates(List<EffectItem> templates) {
      this.templates.clear();
      Iterator t = templates.iterator();

      while (t.hasNext()) {
         EffectItem item = (EffectItem) t.next();
         if (!TextUtils.isEmpty(item.getPreviewVideoUrl())) {
            this.templates.add(item);
         }
      }

      this.templatesAdapter.notifyDataSetChanged();
   }

   @SuppressLint("NotifyDataSetChanged")
   public final void updateRecentTemplates() {
      this.recentTemplates.clear();
      // Recent items are derived from the already filtered list, not from the raw LiveData value,
      // so this runs after filterTemplates.
      this.recentTemplates.addAll(this.viewModel.filterRecentItems(this.templates));
      // The recent section takes no space when it is empty.
      if (this.recentTemplates.size() == 0) {
         this.binding.recentTemplateList.setVisibility(View.GONE);
      } else {
         this.binding.recentTemplateList.setVisibility(View.VISIBLE);
      }

      this.recentAdapter.notifyDataSetChanged();
   }

   public final void setupAdapters() {
      // Rows are the screen width less 40 dp across and 120 dp high; if dp2px(40) gives 120 px and
      // dp2px(120) gives 360 px on a 1080 px wide screen, each row is 960 by 360 px.
      int width = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(40);
      int height = DensityUtils.dp2px(120);
      this.templatesAdapter = new TemplateAdapter(TemplateResources.TemplateLayoutResources.templateListItem, this.templates);
      this.templatesAdapter.setItemSize(width, height);
      // A one-span grid lays the rows out as a single column.
      this.binding.allTemplateRecycler.setLayoutManager(new GridLayoutManager(this, 1));
      this.binding.allTemplateRecycler.setAdapter(this.templatesAdapter);
      this.binding.allTemplateRecycler.setNestedScrollingEnabled(false);
      this.templatesAdapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            Map<String, Object> param = new HashMap<>();
            // The preview screen receives the tapped item under template_info and the whole
            // filtered list under template_list, and opens its pager on the page whose id matches
            // the item.
            param.put("template_info", TemplateMoreActivity.this.templates.get(position));
            param.put("template_list", TemplateMoreActivity.this.templates);
            RouteHelper.navigateWithObjectParams("/module_template/TemplatePreviewActivity", param);
            Map<String, Object> data = new HashMap<>();
            data.put("effectId", TemplateMoreActivity.this.templates.get(position).getId());
            data.put("effectName", TemplateMoreActivity.this.templates.get(position).getPackageName());
            data.put("itemType", "all");
            Analytics.getInstance().logEventWithParams("clickCaptionTemplateListItem", data);
         }
      });
      this.recentAdapter = new TemplateAdapter(TemplateResources.TemplateLayoutResources.templateListItem, this.recentTemplates);
      this.recentAdapter.setItemSize(width, height);
      this.binding.recentTemplateRecycler.setLayoutManager(new GridLayoutManager(this, 1));
      this.binding.recentTemplateRecycler.setAdapter(this.recentAdapter);
      this.binding.recentTemplateRecycler.setNestedScrollingEnabled(false);
      this.recentAdapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            Map<String, Object> param = new HashMap<>();
            // A recent tap still passes the full filtered list rather than the recent one, so the
            // preview can page through every template; only itemType in the analytics event tells
            // the two lists apart.
            param.put("template_info", TemplateMoreActivity.this.recentTemplates.get(position));
            param.put("template_list", TemplateMoreActivity.this.templates);
            RouteHelper.navigateWithObjectParams("/module_template/TemplatePreviewActivity", param);
            Map<String, Object> data = new HashMap<>();
            data.put("effectId", TemplateMoreActivity.this.recentTemplates.get(position).getId());
            data.put("effectName", TemplateMoreActivity.this.recentTemplates.get(position).getPackageName());
            data.put("itemType", "recent");
            Analytics.getInstance().logEventWithParams("clickCaptionTemplateListItem", data);
         }
      });
   }

   @Override
   public TemplatePickerBinding getViewBinding() {
      return TemplatePickerBinding.inflate(this.getLayoutInflater());
   }

   @Override
   public TemplateViewModel createViewModel() {
      return new ViewModelProvider(this).get(TemplateViewModel.class);
   }

   @Override
   public void onResume() {
      super.onResume();
      // The loading state set here is cleared only inside the initData observer, so it stays up
      // until the view model emits.
      this.showLoading();
      this.viewModel.loadTemplates();
   }
}
