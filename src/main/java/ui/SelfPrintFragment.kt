package ui

import app.adapter.PrintSampleFragment

/**
 * Asks the printer for its test print from the self-print menu row. The work is the sample
 * print's: SamplePrint.printTest, with the same retry dialog and success toast.
 */
class SelfPrintFragment : PrintSampleFragment()
