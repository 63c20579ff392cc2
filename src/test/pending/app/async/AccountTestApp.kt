package app.async

import app.mvp.AppHost

/** The application for the account tests: an AppHost, as NetworkClient and the stores need. */
class AccountTestApp : AppHost()
