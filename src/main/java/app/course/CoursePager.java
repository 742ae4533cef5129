/*
 * Builds a lesson's pages from its course.xml, shows them in a ViewPager and keeps the speech
 * controller, navigation buttons, title and favorite state in step with the current page. The
 * constructor parses the lesson through a CourseBuilder whose tag handlers are FieldConsumer
 * modes. It then appends an exam button to the last page and wires up the pager, a
 * PageChangeListener and a CourseController. currentIndex is the shared cursor: goNext and
 * goPrevious move it by one and call showPage, which reloads the controller's page texts and
 * refreshes the controls, and saveProgress records it.
 */
package app.course;

import androidx.core.content.res.ResourcesCompat;

import app.work.tags.CourseController;
import layout.LayoutBuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import adapter.CoursePagerAdapter;

import favorites.FavoritesHelper;

import app.pager.FadePageTransformer;
import com.welnevan.clb.R;
import com.welnevan.clb.course.CourseActivity;

import progress.ProgressStore;

import dialogs.DialogUtils;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import speech.ActivityHolder;

import content.PageGroup;

import progress.ProgressStatus;

import androidx.core.content.ContextCompat;

public final class CoursePager {
    public final ViewPager viewPager;
    public final CourseContent courseData;
    public final CourseController controller;
    public final CourseActivity activity;
    public int currentIndex;

    public CoursePager(final CourseActivity activity, final String levelCategory, int unit, int lesson, int pageIndex) throws Exception {
        // A lesson of -1 is rejected before any field is set or any file is read.
        if (lesson == -1) throw new Exception("Could not retrieve course index");
        this.activity = activity;
        this.currentIndex = pageIndex;
        Objects.requireNonNull(activity);
        final View.OnClickListener onButtonClick = activity::onDoExam;
        final CourseBuilder courseBuilder = new CourseBuilder(activity, onButtonClick);
        final Activity builderActivity = courseBuilder.activity;
        courseBuilder.pageView = new LayoutBuilder(builderActivity);
        courseBuilder.levelCategory = levelCategory;
        courseBuilder.unit = unit;
        courseBuilder.lesson = lesson;
        // Each tag name maps to one FieldConsumer mode, and the page tag (mode 4) closes the page
        // being built, so these numbers must match the cases in FieldConsumer.accept.
        courseBuilder.addHandler("title", new FieldConsumer(courseBuilder, 0));
        courseBuilder.addHandler("title1", new FieldConsumer(courseBuilder, 1));
        courseBuilder.addHandler("title2", new FieldConsumer(courseBuilder, 2));
        courseBuilder.addHandler("image", new FieldConsumer(courseBuilder, 3));
        courseBuilder.addHandler("page", new FieldConsumer(courseBuilder, 4));
        courseBuilder.addHandler("paragraph", new FieldConsumer(courseBuilder, 5));
        courseBuilder.addHandler("fragment", new FieldConsumer(courseBuilder, 6));
        // The asset path depends on the category: levelCategory "more" with unit 1 and lesson 4
        // reads courses/3/1/4/course.xml, while any other category with unit 2 and lesson 5 reads
        // courses/2/5/course.xml.
        courseBuilder.parse(builderActivity, (courseBuilder.levelCategory.equals("more") ? "courses/3" : "courses") + "/" + courseBuilder.unit + "/" + courseBuilder.lesson + "/course.xml");
        // the last view of the final page is replaced by a button
        final ArrayList<PageGroup> pages = courseBuilder.pages;
        // pageView now points at the last page's own view list, so the removal, the button and the
        // spacing below change that page in place; if parsing produced no pages, pages.get(-1)
        // throws IndexOutOfBoundsException.
        courseBuilder.pageView.views = pages.get(pages.size() - 1).views;
        final int lastViewIndex = pages.get(pages.size() - 1).views.size() - 1;
        courseBuilder.pageView.views.remove(lastViewIndex);
        final LayoutBuilder pageView = courseBuilder.pageView;
        final String buttonText = builderActivity.getString(R.string.course_do_exam);
        final Activity buttonActivity = pageView.activity;
        final Button button = new Button(buttonActivity);
        button.setText(buttonText);
        button.setTextSize(24);
        button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        button.setTypeface(ResourcesCompat.getFont(buttonActivity, R.font.app_font), Typeface.BOLD);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setBackground(ContextCompat.getDrawable(buttonActivity, R.drawable.button_background));
        // A click goes to the activity's onDoExam through the listener the builder was created
        // with.
        button.setOnClickListener(courseBuilder.onClickListener);
        pageView.addView(button, 32, 0, 32, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        courseBuilder.pageView.addSpacing(30);
        this.courseData = new CourseContent(courseBuilder.levelCategory, courseBuilder.unit, courseBuilder.lesson, courseBuilder.title, pages);
        this.viewPager = activity.findViewById(R.id.coursePager);
        this.viewPager.setAdapter(new CoursePagerAdapter(activity, pages, R.layout.course_page_view));
        this.viewPager.setPageTransformer(false, new FadePageTransformer());
        // The start page is selected before the PageChangeListener is added, so this initial jump
        // does not call goNext or goPrevious.
        this.viewPager.setCurrentItem(this.currentIndex);
        final PageChangeListener pageScrollListener = new PageChangeListener(0, this);
        this.viewPager.addOnPageChangeListener(pageScrollListener);
        final ActivityErrorConsumer onSpeakingError = new ActivityErrorConsumer(this, 0);
        final ActivityErrorConsumer onTTSInitError = new ActivityErrorConsumer(this, 1);
        this.controller = new CourseController(activity, this.courseData, onSpeakingError, onTTSInitError);
        // Loads the start page's texts into the speech holder and empties its pending text;
        // showPage repeats this and also sets the title.
        final List page = this.courseData.getPage(this.currentIndex).texts;
        final ActivityHolder activityHolder = (ActivityHolder) this.controller.target;
        activityHolder.tts.stop();
        activityHolder.pages = page;
        activityHolder.text = "";
        this.showPage(true, false);
    }

    public final void goNext(final boolean scrollPage) {
        // On the last page nothing moves: a dialog is shown and the index stays the same.
        if (this.currentIndex == this.courseData.pages.size() - 1) {
            final Context context = this.activity;
            final String message = context.getString(R.string.msg_last_page);
            DialogUtils.showMessage(context, context.getString(R.string.title_invalid_page), message);
            return;
        }
        // Speech is stopped first so nothing from the old page keeps playing. scrollPage is false
        // when PageChangeListener calls this, because the pager is already on the new position.
        this.setSpeaking(false);
        ++this.currentIndex;
        this.showPage(false, scrollPage);
    }

    public final void goPrevious(final boolean scrollPage) {
        if (this.currentIndex == 0) {
            final Context context = this.activity;
            final String message = context.getString(R.string.msg_first_page);
            DialogUtils.showMessage(context, context.getString(R.string.title_invalid_page), message);
            return;
        }
        this.setSpeaking(false);
        --this.currentIndex;
        this.showPage(false, scrollPage);
    }

    public final void saveProgress() {
        // Example: with 5 pages and currentIndex 4 this stores lastPageId 4, pagesCount 5 and
        // CourseCompleted; any lower index stores CourseInProgress.
        final ProgressStatus pageStatus = (this.currentIndex == this.courseData.pages.size() - 1) ? ProgressStatus.CourseCompleted : ProgressStatus.CourseInProgress;
        final Context applicationContext = this.activity.getApplicationContext();
        final int currentIndex = this.currentIndex;
        final int size = this.courseData.pages.size();
        // All three values are keyed by category, unit and lesson, so each lesson keeps its own
        // progress.
        ProgressStore.setCourseValue(applicationContext, this.courseData.levelCategory, this.courseData.unitId, this.courseData.lessonId, "lastPageId", currentIndex);
        ProgressStore.setCourseValue(applicationContext, this.courseData.levelCategory, this.courseData.unitId, this.courseData.lessonId, "pagesCount", size);
        ProgressStore.setCourseValue(applicationContext, this.courseData.levelCategory, this.courseData.unitId, this.courseData.lessonId, "status", pageStatus.value);
    }

    public final void setSpeaking(final boolean speaking) {
        final CourseController controller = this.controller;
        final CourseActivity activity = this.activity;
        if (speaking) {
            try {
                // If speakText throws, its message is toasted, the speaking state is cleared, and
                // the method returns early so the state is not then set to true.
                controller.speakText();
            } catch (Exception exception) {
                Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
                activity.updateSpeakingState(false);
                return;
            }
        } else {
            final ActivityHolder activityHolder = (ActivityHolder) controller.target;
            final TextToSpeech textToSpeech = activityHolder.tts;
            if (textToSpeech != null) {
                textToSpeech.stop();
                // Stopping drops the part already spoken: with text "Hello world" and spokenLength
                // 6, the holder keeps "world" and the counter restarts at 0.
                activityHolder.text = activityHolder.text.substring(activityHolder.spokenLength);
                activityHolder.spokenLength = 0;
            }
        }
        activity.updateSpeakingState(speaking);
    }

    public final void showPage(final boolean updateTitle, boolean scrollPage) {
        // scrollPage is true only when the pager itself must be moved to currentIndex; swipes
        // arrive here with the pager already there.
        if (scrollPage) this.viewPager.setCurrentItem(this.currentIndex);
        final CourseController controller = this.controller;
        // The page texts come from the content held by the controller, indexed by currentIndex,
        // and the holder's pending text is emptied for the new page.
        final List page = ((CourseContent) (controller.lock)).getPage(this.currentIndex).texts;
        final ActivityHolder activityHolder = (ActivityHolder) controller.target;
        activityHolder.tts.stop();
        activityHolder.pages = page;
        activityHolder.text = "";
        final CourseContent courseData = this.courseData;
        final CourseActivity activity = this.activity;
        if (updateTitle) activity.showTitle(courseData.title);
        // Example: with 3 pages and currentIndex 0, Previous is disabled and Next is enabled; at
        // index 2 it is the reverse.
        final boolean hasPreviousPage = this.currentIndex > 0;
        final boolean hasNextPage = this.currentIndex < courseData.pages.size() - 1;
        DialogUtils.setEnabled(activity, R.id.btnPrevious, hasPreviousPage, true);
        DialogUtils.setEnabled(activity, R.id.btnNext, hasNextPage, true);
        activity.updateSpeakingState(false);
        final int pageIndex = this.currentIndex;
        // The favorite lookup includes the page index, so each page of a lesson is marked
        // separately.
        final boolean isFavorite = FavoritesHelper.isFavorite(activity, courseData.levelCategory, courseData.unitId, courseData.lessonId, pageIndex, courseData.title);
        activity.setFavoriteState(isFavorite, false);
    }
}
