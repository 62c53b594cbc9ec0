/*
 * Status held by the view model's state: idle, or a running test.
 */
package app.cockpit.sport

enum class TestStatus{
    Idle, Test
}
