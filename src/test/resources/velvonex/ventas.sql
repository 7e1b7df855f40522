-- Sales rows: two clients, the one of the sales with tariff 2 whose tax regime carries the equivalence surcharge, two
-- articles of two tax kinds (codes right-aligned in 15, the second also by its barcode), the tax
-- kinds, their families in the catalogue, and an article the client bought before (a suggestion).
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliPers, fcCliCif, fcCliSig, fcCliDom,
  fcCliNum, fcCliCodPos, fcCliPob, fcCliProv, fcCliSitu, fdGPSLatEnt, fdGPSLonEnt, fcCliTf1, fcCliTf2, fcCliSW,
  fiCliRegFis, fiCliTarifa, fiCliTipoFac, fiCliEstab, fiCliForPago, fcCliMAper, fcCliMCier, fcCliTAper, fcCliTCier)
  VALUES (1, '       410', 0, 'ULTRAMARINOS SOL SL', 'ULTRAMARINOS SOL', '', 'B00000000', 'C', 'MAYOR', '3', '28001',
  'MADRID', 'MADRID', '1', 0, 0, '', '', '000000000000000000000', 2, 2, 0, 0, 0, '', '', '', '');
INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliPers, fcCliCif, fcCliSig, fcCliDom,
  fcCliNum, fcCliCodPos, fcCliPob, fcCliProv, fcCliSitu, fdGPSLatEnt, fdGPSLonEnt, fcCliTf1, fcCliTf2, fcCliSW,
  fiCliRegFis, fiCliTarifa, fiCliTipoFac, fiCliEstab, fiCliForPago, fcCliMAper, fcCliMCier, fcCliTAper, fcCliTCier)
  VALUES (2, '       420', 0, 'BAR CENTRO CB', 'BAR CENTRO', '', 'E00000000', 'PZ', 'ESPAÑA', '1', '28002',
  'MADRID', 'MADRID', '1', 0, 0, '', '', '000000000000000000000', 0, 1, 0, 0, 0, '', '', '', '');
INSERT INTO REGIMEN (fiRegCod, fcRegNom, fcRegRecEquiv) VALUES (2, 'RECARGO EQUIVALENCIA', '1');
INSERT INTO IVAS (fiIvaCod, fdIvaVal, fdIvaRec, fcIvaFec) VALUES (1, 21, 5.2, '20100101'), (2, 10, 1.4, '20100101');
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtRes, fcArtTipArt, fcArtTrz, fiArtDiv, fiArtFam, fiArtSubf,
  fdArtMult, fdArtUndCsm, fdArtUndCom, fdArtUndLog, fdArtUndAlm, fiArtAgAlm, fiArtAgBas, fiArtAgLog, fiArtAgCom, fiArtAgCsM,
  fdArtTar1, fdArtTar2, fcArtTipoIva) VALUES
  ('           5001', 1, 'ACEITE OLIVA 1L', 'ACEITE', '1', '0', 1, 30, 0, 1, 1, 1, 12, 1, 0, 0, 0, 0, 0, 4.5, 4.2, '2'),
  ('           5002', 1, 'DETERGENTE 3L', 'DETERGENTE', '1', '0', 1, 40, 0, 1, 1, 1, 4, 1, 0, 0, 0, 0, 0, 6.5, 6, '1');
INSERT INTO CODBARR (fiBarr_Ind, fcBarrCod, fcBarrArt, fiBarrPrese, fcBarrAgru) VALUES (1, '  8420000050020', '           5002', 1, '');
INSERT INTO ESTCLI (fiEstCli_Ind, fcEstCli, fiEstDE, fcEstArt, fiEstPre, fdEstCan, fcEstFecha, fcEstDocum, fdEstPrec, fcEstTipDto,
  fcEstCom, fcEstDOS) VALUES (1, '       410', 0, '           5002', 1, 4, '20261201', 'FA/2026/3', 6, '%', '', '0');
INSERT INTO DIVISIONES (fiDivCod, fcDivNom) VALUES (1, 'ALIMENTACION');
INSERT INTO FAMILIAS (fiFamCod, fiFamDiv, fcFamNom) VALUES (30, 1, 'ACEITES'), (40, 1, 'DROGUERIA');
-- Promotion lot 3: 2 of the oil at 10 % off and the detergent as a gift.
INSERT INTO LOTESPROM (fiLPNum, fcLPNom) VALUES (3, 'LOTE LIMPIEZA');
INSERT INTO LOTESPROMA (fiLPANum, fcLPACodigo, fiLPAPres, fdLPACanLog, fdLPACanCom, fdLPACanCsm, fdLPACan, fcLPATipo, fdLPAValor) VALUES
  (3, '           5001', 1, 0, 0, 0, 2, 'D', 10), (3, '           5002', 1, 0, 0, 0, 1, 'R', 0);
