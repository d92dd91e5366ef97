/*
 * Builds a fixed-size Swing window of pedal-style controls and forwards their settings to one
 * AudioLoop held in a static field. initComponents creates every widget, wires its listeners to
 * private handlers and nests GroupLayouts: an amp strip on top, with overdrive and delay panels
 * side by side below it. The amp button creates and starts the AudioLoop on one press, first
 * copying every slider value and switch label into the loop's overdrive and delay objects, and
 * stops the loop on the next press. Slider and switch handlers change the loop directly when one
 * exists. Before the first Start they only log and relabel, and Start later reads those values
 * back from the widgets.
 */
package tortero;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Each effect button's label names the action its next click will take, so the label text is the
 * only record of effect state kept in this class.
 */
public class JavaStompUI extends JFrame {

    /**
     * Static, so every window instance shares one loop. It is null until the first Start press,
     * and Stop stops it but leaves it assigned, so the handlers still reach it while stopped.
     */
    private static AudioLoop audioLoop = null;

    /**
     * Emptied on each Stop press; no code in this class adds elements to it.
     */
    Vector lines = new Vector();

    /** Creates new form JavaStompUI */
    public JavaStompUI() {
        // Every widget exists and is wired once this returns. The frame is not shown yet, so the
        // caller must call setVisible.
        initComponents();
    }


    /**
     * Order matters here. Every component is constructed first because the listener wiring and the
     * nested GroupLayouts below refer to these fields. pack() runs last so that the frame takes
     * the preferred sizes those layouts compute.
     */
    private void initComponents() {
        jPanel14 = new JPanel();
        ampPanel = new JPanel();
        ampSwitch = new JButton();
        overdrivePanel = new JPanel();
        overdriveLevelPanel = new JPanel();
        overdriveLevelLabel = new JLabel();
        overdriveLevelSlider = new JSlider();
        overdriveTonePanel = new JPanel();
        overdriveToneLabel = new JLabel();
        overdriveToneSlider = new JSlider();
        overdriveDrivePanel = new JPanel();
        overdriveDriveLabel = new JLabel();
        overdriveDriveSlider = new JSlider();
        overdriveSwitch = new JButton();
        delayPanel = new JPanel();
        delayLevelPanel = new JPanel();
        delayLevelLabel = new JLabel();
        delayLevelSlider = new JSlider();
        delayFeedbackPanel = new JPanel();
        delayFeedbackSlider = new JSlider();
        delayFeedbackLabel = new JLabel();
        delayDelayPanel = new JPanel();
        delayDelayLabel = new JLabel();
        delayDelaySlider = new JSlider();
        delaySwitch = new JToggleButton();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();

        // Closing the window ends the whole process. Making the frame non-resizable keeps the
        // hand-set gaps and sizes below from stretching.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);
        jPanel14.setBackground(new Color(255, 204, 0));
        ampPanel.setBackground(new Color(255, 204, 0));
        ampPanel.setBorder(BorderFactory.createTitledBorder("Amp"));
        // The label doubles as run state: "Start" means no loop is running, and
        // ampSwitchActionPerformed flips it to "Stop" and back.
        ampSwitch.setText("Start");
        ampSwitch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ampSwitchActionPerformed(evt);
            }
        });

        GroupLayout ampPanelLayout = new GroupLayout(ampPanel);
        ampPanel.setLayout(ampPanelLayout);
        // A leading gap of at least 314 pixels pushes the Start button against the right edge of
        // the amp strip.
        ampPanelLayout.setHorizontalGroup(
            ampPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, ampPanelLayout.createSequentialGroup()
                .addContainerGap(314, Short.MAX_VALUE)
                .add(ampSwitch)
                .addContainerGap())
        );
        // The trailing gap of at least 45 pixels under the button sets the amp strip's height.
        ampPanelLayout.setVerticalGroup(
            ampPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, ampPanelLayout.createSequentialGroup()
                .add(ampSwitch)
                .addContainerGap(45, Short.MAX_VALUE))
        );

        overdrivePanel.setBackground(new Color(255, 204, 0));
        overdrivePanel.setBorder(BorderFactory.createTitledBorder("Overdrive"));
        overdriveLevelPanel.setBackground(new Color(255, 204, 102));
        overdriveLevelPanel.setBorder(BorderFactory.createEtchedBorder());
        overdriveLevelLabel.setText("Level");

        // The default JSlider range is 0 to 100, starting at 50, and Start copies that 50 into the
        // overdrive level until the user moves the knob.
        overdriveLevelSlider.setBackground(new Color(255, 204, 102));
        overdriveLevelSlider.setOrientation(SwingConstants.VERTICAL);
        // The handler forwards the new level only when the knob is released; see
        // overdriveLevelSliderStateChanged.
        overdriveLevelSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                overdriveLevelSliderStateChanged(evt);
            }
        });

        GroupLayout overdriveLevelPanelLayout = new GroupLayout(overdriveLevelPanel);
        overdriveLevelPanel.setLayout(overdriveLevelPanelLayout);
        overdriveLevelPanelLayout.setHorizontalGroup(
            overdriveLevelPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, overdriveLevelPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(overdriveLevelPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(overdriveLevelSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(overdriveLevelLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The label sits above the slider. The slider prefers 210 pixels and may grow to fill the
        // panel's height.
        overdriveLevelPanelLayout.setVerticalGroup(
            overdriveLevelPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, overdriveLevelPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(overdriveLevelLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(overdriveLevelSlider, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
        );

        overdriveTonePanel.setBackground(new Color(255, 153, 0));
        overdriveTonePanel.setBorder(BorderFactory.createEtchedBorder());
        overdriveToneLabel.setText("Tone");

        overdriveToneSlider.setBackground(new Color(255, 153, 0));
        overdriveToneSlider.setOrientation(SwingConstants.VERTICAL);
        GroupLayout overdriveTonePanelLayout = new GroupLayout(overdriveTonePanel);
        overdriveTonePanel.setLayout(overdriveTonePanelLayout);
        overdriveTonePanelLayout.setHorizontalGroup(
            overdriveTonePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, overdriveTonePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(overdriveTonePanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(overdriveToneSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(overdriveToneLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        overdriveTonePanelLayout.setVerticalGroup(
            overdriveTonePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, overdriveTonePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(overdriveToneLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(overdriveToneSlider, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
        );

        overdriveDrivePanel.setBackground(new Color(255, 255, 153));
        overdriveDrivePanel.setBorder(BorderFactory.createEtchedBorder());
        overdriveDriveLabel.setText("Drive");

        overdriveDriveSlider.setBackground(new Color(255, 255, 153));
        // With a minimum of 1 and the default maximum of 100, the drive range is 1 to 100, so
        // setDrive never receives 0. The minimum is set before the listener is attached, so no
        // change event fires here.
        overdriveDriveSlider.setMinimum(1);
        overdriveDriveSlider.setOrientation(SwingConstants.VERTICAL);
        overdriveDriveSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                overdriveDriveSliderStateChanged(evt);
            }
        });

        GroupLayout overdriveDrivePanelLayout = new GroupLayout(overdriveDrivePanel);
        overdriveDrivePanel.setLayout(overdriveDrivePanelLayout);
        overdriveDrivePanelLayout.setHorizontalGroup(
            overdriveDrivePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, overdriveDrivePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(overdriveDrivePanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(overdriveDriveSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(overdriveDriveLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        overdriveDrivePanelLayout.setVerticalGroup(
            overdriveDrivePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, overdriveDrivePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(overdriveDriveLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(overdriveDriveSlider, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
        );

        // The button reads "On" while overdrive is bypassed. Both overdriveSwitchActionPerformed
        // and the Start branch compare against this exact prefix.
        overdriveSwitch.setText("On");
        overdriveSwitch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                overdriveSwitchActionPerformed(evt);
            }
        });

        GroupLayout overdrivePanelLayout = new GroupLayout(overdrivePanel);
        overdrivePanel.setLayout(overdrivePanelLayout);
        // The level panel goes on the left, and the switch is stacked above the tone and drive
        // panels, which sit side by side.
        overdrivePanelLayout.setHorizontalGroup(
            overdrivePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, overdrivePanelLayout.createSequentialGroup()
                .add(overdriveLevelPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(overdrivePanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(overdriveSwitch)
                    .add(GroupLayout.LEADING, overdrivePanelLayout.createSequentialGroup()
                        .add(overdriveTonePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(overdriveDrivePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The flexible gap under the switch pushes the three knob panels to the bottom. The
        // non-resizable parallel group stretches the level and tone panels (minimum 0, maximum
        // unbounded) to the drive panel's height.
        overdrivePanelLayout.setVerticalGroup(
            overdrivePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, overdrivePanelLayout.createSequentialGroup()
                .add(overdriveSwitch)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(overdrivePanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(GroupLayout.TRAILING, overdriveLevelPanel, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, overdriveTonePanel, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(overdriveDrivePanel)))
        );

        delayPanel.setBackground(new Color(255, 204, 0));
        delayPanel.setBorder(BorderFactory.createTitledBorder("Delay"));
        delayLevelPanel.setBackground(new Color(153, 153, 255));
        delayLevelPanel.setBorder(BorderFactory.createEtchedBorder());
        delayLevelLabel.setText("Level");

        delayLevelSlider.setBackground(new Color(153, 153, 255));
        // A minimum of 1 gives the wet level a range of 1 to 100, starting at 50.
        delayLevelSlider.setMinimum(1);
        delayLevelSlider.setOrientation(SwingConstants.VERTICAL);
        // As with the other sliders, the value is forwarded only after the drag ends.
        delayLevelSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                delayLevelSliderStateChanged(evt);
            }
        });

        GroupLayout delayLevelPanelLayout = new GroupLayout(delayLevelPanel);
        delayLevelPanel.setLayout(delayLevelPanelLayout);
        delayLevelPanelLayout.setHorizontalGroup(
            delayLevelPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, delayLevelPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(delayLevelPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(delayLevelLabel)
                    .add(delayLevelSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(12, Short.MAX_VALUE))
        );
        delayLevelPanelLayout.setVerticalGroup(
            delayLevelPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, delayLevelPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(delayLevelLabel)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(delayLevelSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        delayFeedbackPanel.setBackground(new Color(204, 204, 255));
        delayFeedbackPanel.setBorder(BorderFactory.createEtchedBorder());
        // The feedback slider keeps the default range of 0 to 100, starting at 50.
        delayFeedbackSlider.setBackground(new Color(204, 204, 255));
        delayFeedbackSlider.setOrientation(SwingConstants.VERTICAL);
        delayFeedbackSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                delayFeedbackSliderStateChanged(evt);
            }
        });

        delayFeedbackLabel.setText("Feedback");
        GroupLayout delayFeedbackPanelLayout = new GroupLayout(delayFeedbackPanel);
        delayFeedbackPanel.setLayout(delayFeedbackPanelLayout);
        delayFeedbackPanelLayout.setHorizontalGroup(
            delayFeedbackPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(delayFeedbackLabel)
            .add(GroupLayout.LEADING, delayFeedbackPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(delayFeedbackSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // The feedback slider is fixed at 200 pixels tall instead of stretching with its panel.
        delayFeedbackPanelLayout.setVerticalGroup(
            delayFeedbackPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, delayFeedbackPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(delayFeedbackLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(delayFeedbackSlider, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        delayDelayPanel.setBackground(new Color(51, 102, 255));
        delayDelayPanel.setBorder(BorderFactory.createEtchedBorder());
        delayDelayLabel.setText("Delay");

        delayDelaySlider.setBackground(new Color(51, 102, 255));
        // The range is 1 to 2000 and is passed straight to setDelayInMs as milliseconds. The
        // maximum is raised before the minimum, and the value is set to 1000 before the listener
        // is attached, so none of these calls reaches the handler.
        delayDelaySlider.setMaximum(2000);
        delayDelaySlider.setMinimum(1);
        delayDelaySlider.setOrientation(SwingConstants.VERTICAL);
        delayDelaySlider.setValue(1000);
        delayDelaySlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                delayDelaySliderStateChanged(evt);
            }
        });

        GroupLayout delayDelayPanelLayout = new GroupLayout(delayDelayPanel);
        delayDelayPanel.setLayout(delayDelayPanelLayout);
        delayDelayPanelLayout.setHorizontalGroup(
            delayDelayPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, delayDelayPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(delayDelayLabel)
                .addContainerGap())
            .add(GroupLayout.LEADING, delayDelayPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(delayDelaySlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(12, Short.MAX_VALUE))
        );
        delayDelayPanelLayout.setVerticalGroup(
            delayDelayPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, delayDelayPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(delayDelayLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(delayDelaySlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Uses the same "On" means bypassed label convention as overdriveSwitch.
        delaySwitch.setText("On");
        delaySwitch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delaySwitchActionPerformed(evt);
            }
        });

        GroupLayout delayPanelLayout = new GroupLayout(delayPanel);
        delayPanel.setLayout(delayPanelLayout);
        // From left to right: level, then delay time, then feedback, with the switch above the
        // last two.
        delayPanelLayout.setHorizontalGroup(
            delayPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, delayPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(delayLevelPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(delayPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(delaySwitch)
                    .add(GroupLayout.LEADING, delayPanelLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(delayDelayPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(delayFeedbackPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        delayPanelLayout.setVerticalGroup(
            delayPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, delayPanelLayout.createSequentialGroup()
                .add(delaySwitch)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(delayPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, delayFeedbackPanel)
                    .add(GroupLayout.LEADING, delayDelayPanel)
                    .add(delayLevelPanel))
                .addContainerGap())
        );

        // A fixed 10-pixel left margin starts the row. The non-resizable group makes the amp strip
        // as wide as the overdrive and delay panels together.
        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, jPanel14Layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jPanel14Layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, ampPanel, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel14Layout.createSequentialGroup()
                        .add(overdrivePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(delayPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The delay panel prefers 304 pixels, and the non-resizable group gives both effect panels
        // the same height.
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel14Layout.createSequentialGroup()
                .addContainerGap()
                .add(ampPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel14Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(overdrivePanel)
                    .add(delayPanel, 0, 304, Short.MAX_VALUE))
                .addContainerGap())
        );

        jMenu1.setText("Menu");
        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // The content pane holds only jPanel14, which is fixed at 428 pixels tall.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel14)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.LEADING, layout.createSequentialGroup()
                .add(jPanel14, GroupLayout.PREFERRED_SIZE, 428, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    // delay slider level
    private void delayLevelSliderStateChanged(ChangeEvent evt) {
        // The event source is always delayLevelSlider because only that slider is registered here.
        // The local variable shadows the field but refers to the same object.
        JSlider delayLevelSlider = (JSlider)evt.getSource();
        // getValueIsAdjusting is true during a drag, so skipping those events sends one value per
        // release rather than one per pixel moved.
        if (!delayLevelSlider.getValueIsAdjusting()){
            int value = delayLevelSlider.getValue();
            // With no loop yet, the value is only logged. Start reads it from the slider later, so
            // the value still takes effect.
            if (audioLoop != null) audioLoop.delay.setWetLevel(value);
            System.out.println("Delay level : " + value);
        }
    }

    // delay switch
    private void delaySwitchActionPerformed(ActionEvent evt) {
        // Only delaySwitch is wired to this handler, so the source check always passes.
        if (evt.getSource().equals(delaySwitch)){
            // A label of "On" means the delay is currently bypassed. This branch switches it on
            // and relabels the button to offer Bypass, and the else branch reverses both steps.
            if (delaySwitch.getText().startsWith("On")){
                if (audioLoop != null) audioLoop.delay.switchOn();
                System.out.println("Delay FX On");
                delaySwitch.setText("Bypass");
            }else{
                if (audioLoop != null) audioLoop.delay.byPass();
                System.out.println("Bypass Delay FX");
                delaySwitch.setText("On");
            }
        }
    }

    //delay delay slider
    private void delayDelaySliderStateChanged(ChangeEvent evt) {
        // The source is always delayDelaySlider, the only slider registered here.
        JSlider delayDelaySlider = (JSlider)evt.getSource();
        if (!delayDelaySlider.getValueIsAdjusting()){
            int value = delayDelaySlider.getValue();
            // The value is in milliseconds, limited to 1 to 2000 by the slider. For example,
            // releasing the knob at 250 calls setDelayInMs(250).
            if (audioLoop != null) audioLoop.delay.setDelayInMs(value);
            System.out.println("Delay : " + value + "ms");
        }
    }

    //delay feedback slider
    private void delayFeedbackSliderStateChanged(ChangeEvent evt) {
        JSlider delayFeedbackSlider = (JSlider)evt.getSource();
        if (!delayFeedbackSlider.getValueIsAdjusting()){
            int value = delayFeedbackSlider.getValue();
            // The value arrives in the range 0 to 100 from the slider's default limits.
            if (audioLoop != null) audioLoop.delay.setFeedbackLevel(value);
            System.out.println("Delay feedback (1-100) : " + value);
        }
    }

    // overdrive level slider
    private void overdriveLevelSliderStateChanged(ChangeEvent evt) {
        JSlider overdriveLevelSlider = (JSlider)evt.getSource();
        // Skips intermediate drag events, so each release sends one level.
        if (!overdriveLevelSlider.getValueIsAdjusting()){
            int value = overdriveLevelSlider.getValue();
            // The value is in the range 0 to 100 from the default slider limits.
            if (audioLoop != null) audioLoop.overdrive.setLevel(value);
            System.out.println("Overdrive level : " + value);
        }
    }

    //overdrive drive slider
    private void overdriveDriveSliderStateChanged(ChangeEvent evt) {
        JSlider overdriveDriveSlider = (JSlider)evt.getSource();
        // Acts only on release, as the other slider handlers do.
        if (!overdriveDriveSlider.getValueIsAdjusting()){
            int value = overdriveDriveSlider.getValue();
            // The value is always at least 1 because of the slider's minimum.
            if (audioLoop != null) audioLoop.overdrive.setDrive(value);
            System.out.println("Overdrive dirve : " + value);
        }
    }

    //Amp switch
    private void ampSwitchActionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(ampSwitch)){
            // "Start" means no loop is running. Any other label means the loop assigned in this
            // branch exists, so the Stop branch needs no null check.
            if (ampSwitch.getText().startsWith("Start")){
                // Signed 16-bit little-endian PCM, stereo, at 44,100 frames per second; each
                // 4-byte frame holds two channels of 2 bytes each.
                AudioFormat audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, false);
                try{
                    // Each Start builds a fresh loop and drops the reference to the previous,
                    // stopped one. Both size arguments are SAMPLEBUFFERSIZE (8192), and the last
                    // argument is passed as null.
                    audioLoop = new AudioLoop(audioFormat, AudioConstants.SAMPLEBUFFERSIZE,
                            AudioConstants.SAMPLEBUFFERSIZE, null);
                }catch(LineUnavailableException lue){
                    lue.printStackTrace();
                    System.exit(1);
                }
                // Copies every knob value and switch label into the new loop before start() is
                // called, so settings changed while stopped are not lost.
                audioLoop.overdrive.setLevel(overdriveLevelSlider.getValue());
                audioLoop.overdrive.setDrive(overdriveDriveSlider.getValue());
                // Bypass is true exactly when the button reads "On", which matches the state its
                // handler last set with byPass(). The same rule applies to the delay below.
                audioLoop.overdrive.setByPass(overdriveSwitch.getText().startsWith("On"));
                audioLoop.delay.setWetLevel(delayLevelSlider.getValue());
                audioLoop.delay.setDelayInMs(delayDelaySlider.getValue());
                audioLoop.delay.setFeedbackLevel(delayFeedbackSlider.getValue());
                audioLoop.delay.setByPass(delaySwitch.getText().startsWith("On"));
                // The button is relabeled only after start() returns, so the Stop branch never
                // sees a loop that was not started.
                audioLoop.start();
                ampSwitch.setText("Stop");
            }else{
                // Clears this list, which nothing in this class fills.
                lines.removeAllElements();
                // Stops the loop but keeps the field set, so slider moves while stopped still
                // reach this loop until the next Start replaces it.
                audioLoop.stopStomp();
                System.out.println("Stop");
                ampSwitch.setText("Start");
            }

        }
    }

    //Overdrive switch
    private void overdriveSwitchActionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(overdriveSwitch)){
            // As with the delay, "On" means bypassed, so this branch switches the effect on and
            // relabels the button Bypass.
            if (overdriveSwitch.getText().startsWith("On")){
                if (audioLoop != null) audioLoop.getOverdrive().switchOn();
                System.out.println("Overdrive FX On");
                overdriveSwitch.setText("Bypass");
            }else{
                if (audioLoop != null) audioLoop.overdrive.byPass();
                System.out.println("Bypass Overdrive FX");
                overdriveSwitch.setText("On");
            }
        }
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Builds and shows the frame on the Swing event thread. JavaStomp.main builds it on the
        // calling thread instead.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JavaStompUI().setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify
    private JPanel ampPanel;
    /**
     * These are assigned only in initComponents. The handlers and the Start branch read slider
     * values and button labels straight from them, so they hold the current settings.
     */
    private JButton ampSwitch;
    private JLabel delayDelayLabel;
    private JPanel delayDelayPanel;
    private JSlider delayDelaySlider;
    private JLabel delayFeedbackLabel;
    private JPanel delayFeedbackPanel;
    private JSlider delayFeedbackSlider;
    private JLabel delayLevelLabel;
    private JPanel delayLevelPanel;
    private JSlider delayLevelSlider;
    private JPanel delayPanel;
    /**
     * A JToggleButton, unlike the other two switches, but its handler reads only its text and
     * never its selected state.
     */
    private JToggleButton delaySwitch;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JPanel jPanel14;
    private JLabel overdriveDriveLabel;
    private JPanel overdriveDrivePanel;
    private JSlider overdriveDriveSlider;
    private JLabel overdriveLevelLabel;
    private JPanel overdriveLevelPanel;
    private JSlider overdriveLevelSlider;
    private JPanel overdrivePanel;
    private JButton overdriveSwitch;
    private JLabel overdriveToneLabel;
    private JPanel overdriveTonePanel;
    private JSlider overdriveToneSlider;
    // End of variables declaration
}
