package viewmodel

/** The name editor's view model: the screen edits locally and returns the name to its caller. */
class EditUserNameViewModel : BaseViewModel()
