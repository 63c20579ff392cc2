package app

import app.mvp.AppHost

/** The Application for tests of parts that need AppHost but not the whole start. */
class TestHost : AppHost()
