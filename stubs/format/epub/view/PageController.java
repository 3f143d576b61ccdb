// Stands in for the epub engine's page controller, which the first commit does not hold: it holds the core it was made for.
package format.epub.view;

public class PageController {
    private final Object core;

    public PageController(Object core) {
        this.core = core;
    }
}
