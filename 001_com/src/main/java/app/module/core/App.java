package app.module.core;

/**
 * The Application holder under the name the app's start imports; init and the getters are those of
 * app.App, so both names share one holder.
 */
public class App extends app.App {
}
