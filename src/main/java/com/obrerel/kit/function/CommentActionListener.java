package com.obrerel.kit.function;

import com.drarelia.common.bp_base.BaseTrackBean;

/**
 * The choices of a comment's (or user's) "more" menu: block, or report with the chosen reason
 * (1-based).
 */
public interface CommentActionListener {

    void onBlockAction(BaseTrackBean target);

    void onReportAction(BaseTrackBean target, int reportType);
}
