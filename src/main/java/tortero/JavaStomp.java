package tortero;

/**
 *  This is the entry point of the JavaStomp simulator.
 */
public class JavaStomp  {

    /**
     * Creates and shows the frame directly on the calling thread.
     */
    public static void main(String[] args){
        JavaStompUI jsUI = new JavaStompUI();
        jsUI.setVisible(true);
    }
}
