package step

/** The host of a multi-step screen, which the step pages ask to show another step. */
interface StepNavigator {

    /** Shows the step at index step (0 is the first page). */
    fun goToStep(step: Int)

    /** The same as goToStep. */
    fun navigate(step: Int) = goToStep(step)

    /** Shows the step after the one shown now. */
    fun goToNextStep()
}
