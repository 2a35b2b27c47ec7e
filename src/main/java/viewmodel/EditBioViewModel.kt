package viewmodel

/** The bio editor's view model: the screen edits locally and returns the text to its caller. */
class EditBioViewModel : BaseViewModel()
