/*
 * Shows a swipeable demo of a card transaction. The pages come from a fixed list of images, with a
 * circle indicator and one caption per page taken from a string array. Next and Previous move one
 * page. On the first and last pages those buttons are swapped for Finish buttons that stop the
 * onboarding tour and close the screen. Back only works while the tour is running.
 */
package com.norvidex.ziroo.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.adapter.CardTransactionPagerAdapter;
import com.norvidex.ziroo.android.onboard.OnBoardTour;
import com.viewpagerindicator.CirclePageIndicator;

public class CardTransactionDemoActivity extends SessionActivity implements View.OnClickListener {

    private static final String TAG = CardTransactionDemoActivity.class.getSimpleName();
    private CirclePageIndicator circlePageIndicator;
    private TextView textViewCardTransaction;
    private String[] cardTransactionDemoStringsArray;
    private Button btnPrevious, btnFinish, btnNext, btnFinishPrev;

    private ViewPager viewPager;
    /**
     * The order gives the page order, and each position must match a caption at the same index in
     * card_transaction_demo_strings.
     */
    private int[] cardResources = {R.drawable.connecting_to_terminal, R.drawable.rki_inprogress,
            R.drawable.card_demo_insert_card, R.drawable.enter_pin,
            R.drawable.processing, R.drawable.transaction_completed};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close it, so the demo closes only through its Finish
        // buttons or Back during the tour.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_card_transaction_demo);

        viewPager = findViewById(R.id.pager_card_transaction_demo);
        //setting the adapter
        viewPager.setAdapter(new CardTransactionPagerAdapter(this, cardResources));
        //calling the Indicator
        circlePageIndicator = findViewById(R.id.circle_indicator);

        //attach the pager to the indicator
        circlePageIndicator.setViewPager(viewPager);

        textViewCardTransaction = findViewById(R.id.tv_card_demo_message);

        btnPrevious = (Button) findViewById(R.id.btn_prev_card_demo); //previous button
        btnNext = (Button) findViewById(R.id.btn_next_card_demo); //next button
        btnFinish = (Button) findViewById(R.id.btn_finish_card_demo); //finish button during swiping
        btnFinishPrev = (Button) findViewById(R.id.btn_finish_prev_card_demo);

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnFinishPrev.setOnClickListener(this);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                cardTransactionDemoStringsArray = getResources().getStringArray(R.array.card_transaction_demo_strings);
                for (String ignored : cardTransactionDemoStringsArray) {
                    textViewCardTransaction.setText(cardTransactionDemoStringsArray[position]);
                }
                // Checks the last page first. With six captions, page 5 hides Next and shows
                // Finish, page 0 hides Previous and shows the other Finish button, and middle
                // pages restore both Next and Previous.
                if (viewPager.getCurrentItem() == cardTransactionDemoStringsArray.length -1) { //last item
                    btnNext.setVisibility(View.GONE);
                    btnFinish.setVisibility(View.VISIBLE);
                } else if (viewPager.getCurrentItem() == 0) { //first item
                    btnPrevious.setVisibility(View.GONE);
                    btnFinishPrev.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.VISIBLE);
                    btnFinish.setVisibility(View.GONE);
                    btnPrevious.setVisibility(View.VISIBLE);
                    btnFinishPrev.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_card_demo:
                viewPager.setCurrentItem(getItem(+1), true);
                break;
            case R.id.btn_prev_card_demo:
                viewPager.setCurrentItem(getItem(-1), true);
                break;
            case R.id.btn_finish_card_demo:
                stopOnBoardTour();
                finish();
                break;
            case R.id.btn_finish_prev_card_demo:
                stopOnBoardTour();
                finish();
                viewPager.setCurrentItem(getItem(+1), true);
                break;
            default:
                break;
        }
    }


    /**
     * Returns the current page plus the offset. For example, from page 2, +1 gives 3 and -1 gives
     * 1.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;

    }

    @Override
    public void onBackPressed() {
        // When no tour is running, Back does nothing. During the tour, the default handling runs
        // first and the screen closes if that ended the tour.
        if (OnBoardTour.isTourRunning()) {
            super.onBackPressed();
            if (!OnBoardTour.isTourRunning()) {
                finish();
            }
        }
    }
}
