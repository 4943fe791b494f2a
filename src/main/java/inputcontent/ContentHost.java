package inputcontent;

/**
 * Marks the object that receives the content an input method commits (ResultCallback, whose host
 * is the View).
 */
public interface ContentHost {
}
