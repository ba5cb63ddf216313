/*
 * Collects the string keys and marker values the program uses as static fields, so code can refer
 * to one spelling instead of repeating literals. It has no methods and no behaviour of its own:
 * each field is only a value. Many fields are final constants, but others, such as SIZE, XML,
 * TEXT, URL, STYLE and most keys from BGCOLOR onward, are plain static fields that any code can
 * reassign, which changes the value for every reader in the same process.
 */
package com.Config;

/**
 * Declares no instance members, so an AppProperty object would carry no state.
 */
public class AppProperty {
	public static final String IFRAME = "iframe";
	/**
	 * Not final, unlike IFRAME above, so an assignment anywhere changes this key for every later
	 * reader. The same holds for each other field below that lacks final.
	 */
	public static String SIZE = "size";
	public static final String CENTER = "center";
	/**
	 * Upper-case HTTP method names. String.equals is case-sensitive, so "get" would not match GET.
	 */
	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String MAP_XINFO = "MAP_XINFO";//读取原生参数
	public static final String MAPVERSION = "VERSION";//地图数据版本号
	public static final String MAPWEBPAGEURL = "WebpageUrl";//离线地图根目录
	public static final String MAPSERVERURL = "MAPServerUrl";//离线地图根URL地址
	/**
	 * MAPENCODE and MAP_DATAENCODING carry the same note but hold different strings, "ENCODE" and
	 * "MAP_DataEncoding", so they are two separate keys, not aliases.
	 */
	public static final String MAPENCODE = "ENCODE";//地图数据压缩方式
	public static final String MAP_DATAENCODING = "MAP_DataEncoding";//地图数据压缩方式
	/**
	 * Holds the cipher name itself, a value to compare against rather than a key name like its
	 * neighbours.
	 */
	public static final String AES = "AES";//加密
	public static final String MAPUPDATEURL = "Updateurl";//地图自动升级地址
	public static final String LOCATION = "location";//地图定位显示
	public static final String ANCHOREDGE = "anchoredge";//地图居中方向
	public static final String MYIMAGE = "myimage"; //自己位置的图标
	public static final String RADIUS = "radius"; //半径
	public static final String TRANSLATE = "translate"; //是否动画滚到视图数据
	public static final String RADIUSGAP = "radiusgap";  //半径间距
	public static final String MODE = "mode";
	/**
	 * The only int field here. As the largest int, 2147483647, it acts as an unbounded limit, but
	 * adding even 1 to it overflows to Integer.MIN_VALUE.
	 */
	public static final int LIMIT = Integer.MAX_VALUE;
	public static final String ANCHORVIEWID = "anchorviewid";
	/**
	 * Lower-case value words rather than attribute names.
	 */
	public static final String WRAP_CONTENT = "wrap_content";
	public static final String FILL_PARENT = "fill_parent";
	public static final String TEMPLATE = "template";
	/**
	 * Hyphenated in the value but underscored in the field name, so a key written as
	 * hint_text_color would not equal it.
	 */
	public static final String HINT_TEXT_COLOR = "hint-text-color";
	public static final String POINTARRAY = "pointarray";//地图显示打车点
	public static final String LINE_TYPE = "line-type";
	public static final String LEFTSLIDEWIDTH = "leftslidewidth";//首页左侧滑动宽度
	public static final String BACKIMAGE = "back-image";
	public static final String HINT_TEXT_FOCUS_COLOR = "hint-text-focus-color";
	public static final String PRESS_STATE = "press-state";
	public static final String VALUE_FORMAT = "value-format";
	public static final String BACKGROUND_ALPHA = "background-alpha";
	public static final String XSEPARATED = "x-separated";
	public static final String YSEPARATED = "y-separated";
	/**
	 * Named Bottom in mixed case, unlike TOP, LEFT and RIGHT, yet it holds the same kind of
	 * lower-case value.
	 */
	public static final String Bottom = "bottom";
	public static final String EXPAND = "expand";
	public static final String BINDING = "binding";
	public static final String BINDING_DIV = "binding-div";
	public static final String VERTICAL = "vertical";
	public static final String TOP = "top";
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	public static final String CLIENTNAME = "CLIENTNAME";
	public static final String WebTitleCallBack = "webtitlecallback";
	public static final String RIGHTDELETE = "right-delete";
	public static final String HORIZONTAL = "horizontal";
	public static final String FILL = "fill";
	public static final String MIDDLE = "middle";
	public static final String FOREIMAGE = "fore-image";
	public static final String CLASSNAME = "classname";
	public static final String MEGID = "megid";
	public static final String MEGTYPE = "megtype";
	public static final String POSTID = "postid";
	public static final String LEFTICON = "left-icon";
	public static final String ITEMCOLORPRESS = "item-color-press";
	public static final String ID = "id";
	/**
	 * Not final, so the "xml" key can be replaced at runtime for all readers.
	 */
	public static String XML = "xml";
	public static final String FONT_COLOR = "font-color";
	public static final String FONT_COLOR_PRESS = "font-color-press";
	public static final String FONT_SIZE = "font-size";
	public static String TITLESTYLE = "title-style";
	public static final String FORMAT = "format";
	public static final String BACKGROUND_PRESSALPHA = "background-press-alpha";
	public static String TEXT = "text";
	public static final String DELAY = "delay";
	public static String URL = "url";
	public static String ONCLICK = "onclick";
	public static final String SHOWTIME = "showtime";
	public static final String PUSHTIME = "pushtime";
	public static final String SLIDE = "slide";
	public static String IMG = "img";
	/**
	 * VERTICALLINE, RELATIVELINE and HORIZONTALLINE are single symbols, not words. If one is
	 * passed to String.split, "|" and "+" are regex metacharacters and must be quoted.
	 */
	public static final String VERTICALLINE = "|";
	public static final String POSTDATA = "postdata";
	public static final String RELATIVELINE = "+";
	public static final String HORIZONTALLINE = "-";
	/**
	 * The field name is spelled IMAGE_WIAT while its value is image-wait. Callers must use the
	 * field name exactly as written.
	 */
	public static String IMAGE_WIAT = "image-wait";
	public static String IMAGE_PRESS = "image-press";
	public static String IMAGE = "image";
	public static final String XSPLIT = "x-split";
	public static final String YSPLIT = "y-split";
	public static String STYLE = "style";
	public static final String RESPONSE = "Response";
	public static final String ACTION = "action";
	public static final String SOLIDLINE = "solid-line";
	public static final String DOTTEDLINE = "dotted-line";
	public static final String HOME = "home";
	public static final String AUTOSCROLL = "autoscroll";
	public static final String CACHEFILE = "cachefile";
	public static final String TOSEARCH = "tosearch";
	public static final String HISTORYFILE = "historyfile";
	public static final String MAXLENGTH = "maxlength";
	public static String BACKGROUND = "background";
	public static String ICON = "icon";
	/**
	 * Text forms of booleans. Comparison is case-sensitive, so "True" matches neither TRUE nor
	 * FALSE.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static String USETYPEFACE = "usetypeface";
	public static String COLS = "cols";
	public static final String ONDATALOADED = "ondataloaded";
	public static final String ALLREFRESH = "allrefresh";
	public static final String PAGEFLUSH = "pageflush";
	/**
	 * The field OutsideEnable keeps mixed case in its name only; its value is all lower case.
	 */
	public static final String OutsideEnable = "outsideenable";
	public static final String FORCELOGIN = "forcelogin";
	/**
	 * Unlike most values here, this one keeps camel case, so "webloadfinish" would not match it.
	 */
	public static final String webLoadFinish = "webLoadFinish";
	public static final String PROVIDER = "provider";
	public static final String ONSCANNED = "onscanned";
	public static final String ISJIETUI = "isjietui";
	public static final String ADDITIONAL = "additional";
	public static final String MESSAGE = "message";
	public static final String CANCEL = "cancel";
	public static final String OVERLOAD = "overload";
	public static final String ISSHOWMYPLACE = "isshowmyplace";
	public static final String ONDATAARRIVE = "ondataarrive";
	public static final String MEGCONTENT = "megcontent";
	public static final String GETDATAFAILED ="getdatafailed";
	public static final String GETITEMFAILED ="getitemfailed";
	public static final String GETNODATA ="getnodata";
	public static final String NAME = "name";
	public static final String PAGECOUNT = "pagecount";
	public static final String RECORDCOUNT = "recordcount";
	public static final String PAGESIZE ="pagesize";
	public static final String ROWSCOUNT ="rowscount";
	public static final String USEAGENT = "useagent";
	public static String BGCOLOR = "bgcolor";
	public static String BGIMAGE = "bgimage";
	public static String FUNCTION = "function";
	public static String FILETYPE = "filetype";
	public static String YINYINGIMAGE = "yinyingimage";
	public static String BACKGROUND_REPEAT = "background-repeat";
	public static final String ONENDEDIT = "onendedit";
	public static final String ONVALUECHANGED = "onvaluechanged";
	public static final String NAMEID = "nameid";
	public static String TITLEBARSIZE = "titlebar-size";
	public static String CONTEXT = "context";
	/**
	 * Holds "cookiename" in lower case, while ConstantDefault.cookieName holds "cookieName". The
	 * two differ by case, so they are not interchangeable keys.
	 */
	public static String COOKIE_NAME = "cookiename";// cookie键
	public static String COOKIE_VALUE = "cookievalue";// cookie值
	public static String ALIGN = "align";
	public static String IMGSELECT = "imgselect";
	public static String CHECK = "check";
	public static String VISIBLE = "visible";
	public static String ENABLE = "enable";
	public static String PRESSABLE = "pressable";
	public static String VALUE = "value";
	public static String TYPE = "type";
	public static String TITLE = "title";
	public static String SRC = "src";
	/**
	 * INPUT_TYPE and INPUTTYPE are two distinct keys, "input-type" and "inputtype", and never
	 * equal each other.
	 */
	public static String INPUT_TYPE = "input-type";
	public static String INPUTTYPE = "inputtype";
	public static String PAGEID = "pageid";
	public static String PAGETITLE = "pagetitle";
	public static String PAGEURL = "pageurl";
	public static String CHECKED = "checked";
	public static String AUTOCOMPLETETYPE ="autocompletetype";
	public static String AUTOCOMPLETEDATASOURCE ="autocompletedatasource";
	public static String UNPRESSIMG ="unpressimg";
	public static String PRESSIMG ="pressimg";
	public static String COORDIMATE ="coordimate";
	public static String SUBTITLE ="subtitle";
	public static String FRESH ="fresh";
	/**
	 * UPDATEURL holds "updateurl" and MAPUPDATEURL holds "Updateurl". They differ only in the
	 * first letter's case, so they are different keys.
	 */
	public static final String UPDATEINTERVAL = "updateinterval";
	public static final String UPDATEURL = "updateurl";
	public static String LOGINSTATUS ="loginstatus";
	public static String PERCENTAGE ="percentage";
	public static String HINT ="hint";
	/**
	 * IMEI, IMSI, PHONENUM, ICCID and CLIENTIP hold upper-case values, unlike the lower-case keys
	 * around them, so a lower-case "imei" would not match.
	 */
	public static String IMEI ="IMEI";
	public static String IMSI ="IMSI";
	public static String PHONENUM ="PHONENUM";
	public static String ICCID ="ICCID";
	public static String CLIENTIP ="CLIENTIP";
	public static String REFRESH ="refresh";
	public static String CACHE ="cache";
	public static String COUNT="count";
	public static String LASTUPDATETIME = "lastupdatetime";
	public static String MAXMATCH ="maxmatch";
	public static String FLUSH ="flush";//是否刷新页面
	public static String SELECTEDINDEX ="selectedindex";
	public static String ONSELECTEDCHANGE ="onselectedchange";
	public static String INPUTMODE = "inputmode";
	public static String RESIZE = "resize";
	public static String PAN = "pan";
	public static String SCROLLABLE = "scrollable";
	public static String SCROLL = "scroll";
	public static String PAGEINDEX = "pageindex";
	public static String REFRESHURL = "refreshurl";
	public static String SEARCHVALUE = "searchvalue";
	/**
	 * These field names are lower case. text_align uses an underscore in its name, while its value
	 * "text-align" uses a hyphen.
	 */
	public static final String pageheight = "pageheight";
	public static final String pagewidth = "pagewidth";
	public static final String text_align = "text-align";


}
