/*
 * Handles one lesson tag per mode while a CourseBuilder parses course.xml. It stores the title,
 * adds title, subtitle, image and paragraph views to the page being built, closes that page, or
 * prepares formatted markup for the next paragraph. Text views also record their text and language
 * in pageTexts, and these become the texts that CoursePager loads into the speech holder.
 */
package app.course;

import layout.LayoutBuilder;
import layout.StateHolder;

import parsing.MarkupState;

import dialogs.DialogUtils;

import content.PageGroup;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.View;

import com.welnevan.clb.R;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

public final class FieldConsumer implements Consumer<String> {
    public final int mode;
    public final CourseBuilder builder;

    public FieldConsumer(CourseBuilder builder, int mode) {
        this.mode = mode;
        this.builder = builder;
    }

    @Override
    public void accept(final String tagText) {
        switch (mode) {
            case 0: {
                // Mode 0 only stores the lesson title; it adds no view and no speech text.
                this.builder.title = tagText;
            }
            break;
            case 1: {
                final CourseBuilder courseBuilder = this.builder;
                final String title = tagText.trim();
                final LayoutBuilder pageView = courseBuilder.pageView;
                // The user's text size setting picks the entry of titleSizes, and subtitleSizes
                // and paragraphSizes are indexed the same way below.
                final int textSizeIndex = DialogUtils.getTextSizeIndex((Activity) courseBuilder.activity);
                pageView.addText(title, DialogUtils.titleSizes[textSizeIndex], Typeface.BOLD, R.color.colorWhite,
                        View.TEXT_ALIGNMENT_GRAVITY, null);
                // Titles are always stored with the language "default" for speech.
                courseBuilder.pageTexts.add(new Pair(title, "default"));
            }
            break;
            case 2: {
                final CourseBuilder courseBuilder = this.builder;
                final String title = tagText.trim();
                final LayoutBuilder pageView = courseBuilder.pageView;
                final int textSizeIndex = DialogUtils.getTextSizeIndex((Activity) courseBuilder.activity);
                pageView.addText(title, DialogUtils.subtitleSizes[textSizeIndex], Typeface.ITALIC, R.color.colorWhite,
                        View.TEXT_ALIGNMENT_GRAVITY, null);
                courseBuilder.pageTexts.add(new Pair(title, "default"));
            }
            break;
            case 3: {
                final CourseBuilder courseBuilder = this.builder;
                // The path is built like the course.xml path, so an image named a.png in unit 2,
                // lesson 5 of a category other than "more" resolves to courses/2/5/a.png.
                final String imagePath = (courseBuilder.levelCategory.equals("more") ? "courses/3" : "courses") + "/" + courseBuilder.unit + "/" + courseBuilder.lesson + "/" + tagText;
                // Missing attributes fall back to adjust "true" and orientation "landscape"; only
                // the exact string "true" turns adjusting on.
                final String imageAdjust = courseBuilder.getAttribute("adjust", "true");
                final String imageOrientation = courseBuilder.getAttribute("orientation", "landscape");
                courseBuilder.pageView.addImage(imagePath.trim(), Objects.equals(imageAdjust, "true"), null, true, imageOrientation);
            }
            break;
            case 4: {
                {
                    final CourseBuilder courseBuilder = this.builder;
                    courseBuilder.pageView.addSpacing(300);
                    courseBuilder.pages.add(new PageGroup((List) courseBuilder.pageView.views, courseBuilder.pageTexts, null));
                    // The page's views and texts are handed to a new PageGroup and then replaced
                    // with fresh containers, so the next page starts empty and shares no lists
                    // with the closed one.
                    courseBuilder.pageView = new LayoutBuilder((Activity) courseBuilder.activity);
                    courseBuilder.pageTexts = new ArrayList<>();
                }
            }
            break;
            case 5: {
                final CourseBuilder courseBuilder = this.builder;
                String paragraph = tagText.trim();
                final MarkupState formatter = courseBuilder.formatter;
                HashMap tagValues;
                // A preceding fragment tag leaves prepared markup in the formatter. While it is
                // active, its text and attributes replace the tag's own text, and clearing it
                // keeps them from carrying over into the next paragraph.
                if (formatter.active) {
                    paragraph = ((String) formatter.text).trim();
                    tagValues = (HashMap) formatter.attributes;
                    formatter.clear();
                } else {
                    tagValues = null;
                }
                // A paragraph without a language attribute uses "default", which is also the
                // language stored in pageTexts.
                final String paragraphLang = courseBuilder.getAttribute("language", "default");
                // Arabic paragraphs are aligned to the start of their text, all others are centred.
                final int textAlignment = paragraphLang.equals("arabic")
                        ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER;
                final LayoutBuilder pageView = courseBuilder.pageView;
                final String text = paragraph.trim();
                final int textSizeIndex = DialogUtils.getTextSizeIndex((Activity) courseBuilder.activity);
                // tagValues is null for a paragraph with no prepared markup.
                pageView.addText(text, DialogUtils.paragraphSizes[textSizeIndex], -1, -1, textAlignment, tagValues);
                courseBuilder.pageTexts.add(new Pair(paragraph, paragraphLang));
            }
            break;
            default: {
                {
                    final CourseBuilder courseBuilder = this.builder;
                    // The fragment's attributes come from the parser's current StateHolder values
                    // and are handed to the formatter with the tag text, for the next paragraph to
                    // use.
                    final HashMap<String, String> tagsHashMap = (HashMap<String, String>) ((StateHolder)(courseBuilder.holder)).values;
                    final MarkupState formatter = courseBuilder.formatter;
                    formatter.prepare(((Activity)(courseBuilder.activity)), tagsHashMap, tagText);
                }
            }
            break;
        }
    }
}
