package cn.androiddevelop.cycleviewpager.lib.bean;

/** Stand-in for the CycleViewPager library's ADInfo (one banner's data), which can't be had here. */
public class ADInfo {
    private String url;
    private String content;
    private String goUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }
}
