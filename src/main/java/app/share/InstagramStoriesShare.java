/*
 * Instagram share variant whose only change from its parent is the tracking tag.
 */
package app.share;

public class InstagramStoriesShare extends InstagramShare{
	
	public InstagramStoriesShare(int requestCode) {
		super(requestCode);
	}
	@Override
	public String getShareTag() {
		return "byIG_STORIES";
	}
}
