/*
 * Starts the program with a PrivacyHandler for the first argument or a default id, shares it
 * statically through getPrivacy, and opens the main menu.
 */
package userGui;

import privacyManager.Privacy;
import privacyManager.PrivacyHandler;

/**
 * Main with input user id
 */
public class UserInput {

	private static Privacy privacy;

	public static void main(String[] args) {

		String userID = args.length > 0 ? args[0] : "user@privacy.example";
		privacy = new PrivacyHandler(userID);
		UserGui g = new UserGui("Privacy preferences: " + userID);
		g.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		g.setVisible(true);
	}

	public Privacy getPrivacy() {
		return privacy;
	}

}
