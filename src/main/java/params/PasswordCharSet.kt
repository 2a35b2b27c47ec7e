package params

/** The characters a password may hold: the printable ASCII characters but the space. */
class PasswordCharSet {
    companion object {
        fun passwordChars(): CharArray = ('!'..'~').toList().toCharArray()
    }
}
