package com.ecopaynet.ecoa10;

/**
 * Stand-in for the EcoA10 card-terminal SDK's Events: the callbacks through which the terminal
 * reports a transaction. EcoA10 calls them on the main thread.
 */
public class Events {
	public interface Transaction {
		void onTransactionRequestSignature(TransactionRequestSignatureInformation information);

		void onTransactionComplete(TransactionResult transactionResult);

		void onTransactionError(Error error);

		void onTransactionDisplayMessage(String message);

		void onTransactionDisplayDCCMessage(String message);
	}
}
