/*
 * Feeds a ViewPager2 from a list of quiz question fragments that the caller builds. The page count
 * is the list size, and each position returns the prebuilt fragment at that index instead of
 * creating a new one.
 */
package com.obrerel.ui.live.become_host;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class QuizPagerAdapter extends FragmentStateAdapter {

  private final ArrayList quizFragments;

  public QuizPagerAdapter(
      ArrayList quizFragments, FragmentManager fragmentManager, Lifecycle lifecycle) {
    super(fragmentManager, lifecycle);
    this.quizFragments = quizFragments;
  }

  @Override
  public QuizQuestionFragment createFragment(int position) {
    return (QuizQuestionFragment) quizFragments.get(position);
  }

  @Override
  public int getItemCount() {
    return quizFragments.size();
  }
}
