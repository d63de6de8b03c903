package androidx.navigation.xcommon

/** The navigators of one controller, by the name of their destination tag. */
class NavigatorProvider(private val listener: Navigator.OnNavigatorNavigatedListener) {
    private val navigators = HashMap<String, Navigator<out NavDestination>>()

    /** Adds a navigator under its @Navigator.Name. */
    fun a(navigator: Navigator<out NavDestination>) {
        val name = navigator.javaClass.getAnnotation(Navigator.Name::class.java)?.value
            ?: throw IllegalArgumentException("no @Navigator.Name on ${navigator.javaClass.name}")
        navigators[name] = navigator
        navigator.addOnNavigatorNavigatedListener(listener)
    }

    fun getNavigator(name: String): Navigator<out NavDestination> =
        navigators[name] ?: throw IllegalStateException("no navigator for <$name>")

    val all: Map<String, Navigator<out NavDestination>> get() = navigators
}
