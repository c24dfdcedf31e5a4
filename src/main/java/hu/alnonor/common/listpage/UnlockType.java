package hu.alnonor.common.listpage;

/**
 * How a group of shapes is unlocked. The text id names the group's unlock_popup_,
 * unlock_buttontext_ and unlock_thxpopup_ strings.
 */
public enum UnlockType {
	BASIC("basic"),
	BUYABLE("pro"),
	INSTAGRAM("instagram"),
	RATE("rate"),
	VIDEO_AD("video"),
	FACEBOOK("facebook");

	private final String textId;

	UnlockType(String textId) {
		this.textId = textId;
	}

	public String getTextId() {
		return textId;
	}
}
