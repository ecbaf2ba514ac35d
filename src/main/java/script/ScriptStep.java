package script;

/** One parsed step of a device script. Plain steps (END, ENDLOOP) take no time. */
public class ScriptStep {
    protected final StepType type;

    public ScriptStep(StepType type) {
        this.type = type;
    }

    /** Run time of this step, already multiplied by the loops that enclose it. */
    public int getDuration() {
        return 0;
    }
}
