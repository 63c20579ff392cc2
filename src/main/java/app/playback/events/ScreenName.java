/*
 * Screens named in analytics events; each constant keeps a display label read through the Lombok
 * getter, such as "Create List" for CreateList.
 */
package app.playback.events;

import lombok.Getter;

public enum ScreenName {
    Login("Login"),
    ForgotPassword("Forgot Password"),
    Search("Search"),
    CreateList("Create List"),
    Profile("Profile"),
    DataSettings("Data Settings"),
    HowToUse("How To Use"),
    Support("Support"),
    AboutUs("About Us"),
    Timer("Timer"),
    Explore("Explore");

    @Getter
    private final String label;

    ScreenName(final String label) {
        this.label = label;
    }
}
