package app.prirotix.viewmodel;

public class HeaderItem {
    public String title;
    public String subtitle;
    public String footer;

    public HeaderItem(String title, String subtitle, String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }
}
