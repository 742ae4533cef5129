/*
 * Shows the rewards pages in a horizontally swiping pager and opens it on a page chosen by the
 * launching intent. onCreate first records an analytics flag for each of the three reward levels
 * that RewardsData reports as final. It then sets up the action bar, the pager adapter, page
 * spacing and the page-change listener. The jump to the requested page comes only after the
 * adapter is set.
 */
package com.welnevan.clb.rewards;

import app.rewards.ui.ActionConsumer;
import app.rewards.ui.HorizontalSpaceDecoration;
import app.rewards.ui.RewardsAdapter;
import app.rewards.ui.RewardsData;
import app.rewards.ui.RewardsPageListener;
import app.rewards.ui.Spacing;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import common.AnalyticsLogger;

import com.welnevan.clb.R;

public class RewardsActivity extends AppCompatActivity {

  public static final int DEFAULT_LEVEL = 0;

  public int currentPage = 0;

  public ViewPager2 pager;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_rewards);

    // Analytics
    for (int i = 0; i < 3; i++) {
      // Indices 0 to 2 are checked, so the flags run from rewards_claim_level0 to
      // rewards_claim_level2.
      if (RewardsData.isFinalItem(this, i)) {
        AnalyticsLogger.setFlag(this, "rewards_claim_level" + i);
      }
    }

    final ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(R.string.title_rewards);
      ab.setDisplayHomeAsUpEnabled(true);
      ab.show();
    }

    pager = findViewById(R.id.pager);
    RewardsAdapter adapter = new RewardsAdapter(this, new ActionConsumer(this, 0));
    pager.setAdapter(adapter);
    pager.setOffscreenPageLimit(1);

    final float pageOffset = getResources().getDimension(R.dimen.rewards_viewpager_page_offset);
    final float pageMargin = getResources().getDimension(R.dimen.rewards_viewpager_page_margin);
    // getDimension returns pixels, so an offset of 40 px and a margin of 16 px give the page
    // transformer 56 px.
    final float pageWidth = pageOffset + pageMargin;

    pager.setPageTransformer(new Spacing(pageWidth));
    pager.addItemDecoration(new HorizontalSpaceDecoration(pageMargin));
    pager.registerOnPageChangeCallback(new RewardsPageListener(this));

    final Intent intent = getIntent();
    final int level = intent.getIntExtra("levelId", -1);
    // Only levels 1 and 2 move the pager, without animation; a missing extra (-1) or level 0
    // leaves it on the first page.
    if(level > 0 && level < 3) {
      pager.setCurrentItem(level, false);
    }
  }

  @Override
  public final boolean onSupportNavigateUp() {
    getOnBackPressedDispatcher().onBackPressed();
    return true;
  }

}
